/*
 * Integer view-id constants for a settings menu action and the pull-to-refresh list's header and
 * footer parts. Each value is used as-is in view lookups, so it must equal the id produced by the
 * resource build.
 */
package com.velnora.res;

/**
 * Only static constants are declared, and the class is final.
 */
public final class Ids {
	public static final int action_settings = 2131034496;
	public static final int xlistview_footer_content = 2131034487;
	public static final int xlistview_footer_hint_textview = 2131034489;
	public static final int xlistview_footer_progressbar = 2131034488;
	public static final int xlistview_header_arrow = 2131034494;
	public static final int xlistview_header_content = 2131034490;
	public static final int xlistview_header_hint_textview = 2131034492;
	public static final int xlistview_header_progressbar = 2131034495;
	public static final int xlistview_header_text = 2131034491;
	public static final int xlistview_header_time = 2131034493;
}

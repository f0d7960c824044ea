/*
 * Integer string-resource ids for the app name, settings label, a greeting, and the list's header
 * and footer hint texts. The values are passed unchanged to resource lookups.
 */
package com.velnora.res;

/**
 * Final, with only static constants, as in Ids and Layouts.
 */
public final class Strings {
	public static final int action_settings = 2131361806;
	public static final int app_name = 2131361805;
	public static final int hello_world = 2131361807;
	public static final int xlistview_footer_hint_normal = 2131361811;
	public static final int xlistview_footer_hint_ready = 2131361812;
	public static final int xlistview_header_hint_loading = 2131361809;
	public static final int xlistview_header_hint_nomore = 2131361814;
	public static final int xlistview_header_hint_normal = 2131361813;
	public static final int xlistview_header_hint_ready = 2131361808;
	public static final int xlistview_header_last_time = 2131361810;
}

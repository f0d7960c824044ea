/*
 * Integer layout ids for the main screen and the list header and footer.
 */
package com.velnora.res;

public final class Layouts {
	public static final int activity_main = 2130903082;
	public static final int xlistview_footer = 2130903150;
	public static final int xlistview_header = 2130903151;
}

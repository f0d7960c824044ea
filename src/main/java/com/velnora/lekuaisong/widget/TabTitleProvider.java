/*
 * Adapter hook that gives each page's tab an image resource instead of text.
 */
package com.velnora.lekuaisong.widget;

public interface TabTitleProvider {

	public int getTabTitle(int position);
}

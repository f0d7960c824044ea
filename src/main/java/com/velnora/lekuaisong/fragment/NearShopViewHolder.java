/*
 * Holds the text views of one nearby-shop row, taken from its InfoItem widgets, so NearShopAdapter
 * can rebind recycled rows.
 */
package com.velnora.lekuaisong.fragment;

import android.widget.TextView;

public class NearShopViewHolder {

	final NearShopAdapter adapter;
	
	public TextView shopNameView;
	public TextView describeView;
	public TextView distanceView;
	public TextView focusView;

	public NearShopViewHolder(NearShopAdapter adapter) {
		this.adapter = adapter;
	}
}

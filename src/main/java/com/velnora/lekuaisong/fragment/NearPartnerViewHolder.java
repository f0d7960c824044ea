/*
 * Caches the views of one nearby-partner row so NearPartnerAdapter can rebind a recycled row
 * without looking its children up again.
 */
package com.velnora.lekuaisong.fragment;

import android.widget.TextView;

import com.velnora.lekuaisong.widget.InfoItem;

public class NearPartnerViewHolder {

	final NearPartnerAdapter adapter;
	
	public TextView discussView;
	public TextView distanceView;
	public InfoItem levelView;
	public InfoItem nameView;

	public NearPartnerViewHolder(NearPartnerAdapter adapter) {
		this.adapter = adapter;
	}
}

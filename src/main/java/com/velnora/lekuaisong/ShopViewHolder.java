/*
 * Holds one shop row's widgets so FocusShopAdapter can rebind a recycled row without looking them
 * up again.
 */
package com.velnora.lekuaisong;

import android.widget.TextView;

import com.velnora.lekuaisong.widget.InfoItem;

public class ShopViewHolder {
    final FocusShopAdapter owner;
	public InfoItem nameItem;
	public InfoItem describeItem;
	public TextView focusButton;
	public InfoItem distanceItem;

    public ShopViewHolder(FocusShopAdapter owner){
        this.owner=owner;
    }
}

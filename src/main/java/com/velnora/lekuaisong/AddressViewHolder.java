/*
 * Caches the address TextView of one list row, so that SetAddressAdapter.getView can reuse it
 * instead of looking it up again.
 */
package com.velnora.lekuaisong;

import android.widget.TextView;

class AddressViewHolder {
	final SetAddressAdapter owner;
	public TextView addressView;
	AddressViewHolder(SetAddressAdapter owner) {
		this.owner = owner;
	}
}

/*
 * ListView adapter that shows a list of address strings, one per row, in item_address_listview. It
 * reuses recycled rows through the AddressViewHolder stored as each row's tag.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SetAddressAdapter extends BaseAdapter {
	private List<String> items;
	final SetAddressActivity activity;
	public SetAddressAdapter(SetAddressActivity context, List<String> items) {
		this.activity = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so listeners must read the
		// item from the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is being recycled; a recycled row keeps its holder
		// in its tag.
		if (convertView == null) {
			// The row is inflated with a null parent, so attributes of the layout's root view that
			// depend on the parent are not applied.
			convertView = View.inflate(activity.application, R.layout.item_address_listview, null);
			AddressViewHolder holder = new AddressViewHolder(this);
			holder.addressView = (TextView) convertView.findViewById(R.id.ici_address);
			convertView.setTag(holder);
		}
		AddressViewHolder holder = (AddressViewHolder) convertView.getTag();
		// The text is set on every call, including for recycled rows, so that no row shows an
		// address from an earlier position.
		holder.addressView.setText(items.get(position));
	
		return convertView;
	}

	
}

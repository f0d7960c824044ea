/*
 * Feeds bank names to a list in SelectBankActivity, reusing the address row layout for each entry.
 * Rows are recycled through convertView, with a BankItemViewHolder stored as the view tag so later
 * binds only reset the text.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
    final SelectBankActivity activity;
    private List<String> items;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show after
     * notifyDataSetChanged.
     */
    public BankListAdapter(SelectBankActivity activity, List list) {
        this.activity=activity;
        items=list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // Only new rows are inflated and tagged; a recycled row already carries its holder.
            if (convertView == null) {
                convertView = View.inflate(activity.application, R.layout.item_address_listview, null);
                BankItemViewHolder holder = new BankItemViewHolder(this);
                holder.addressText = ((TextView) convertView.findViewById(R.id.ici_address));
                convertView.setTag(holder);
            }
            BankItemViewHolder holder = (BankItemViewHolder) convertView.getTag();
            holder.addressText.setText(items.get(position));
        return convertView;

    }
}

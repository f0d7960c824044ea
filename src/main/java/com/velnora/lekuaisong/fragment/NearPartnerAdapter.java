/*
 * Binds nearby partner records to list rows for NearPartnerFragment, reusing recycled row views
 * through a NearPartnerViewHolder kept in each view's tag. While binding, it also keeps the
 * fragment's lastId at the smallest partner id drawn since the first row.
 */
package com.velnora.lekuaisong.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.bean.NearPartnerInfoList.NearPartnerInfo;
import com.velnora.lekuaisong.widget.InfoItem;

import java.util.List;

public class NearPartnerAdapter extends BaseListAdapter {

	final NearPartnerFragment fragment;
	private String[] levelNames = new String[]{"钢铁骑士","青铜骑士","白银骑士","黄金骑士","钻石骑士"};
	private List<NearPartnerInfo> partners;
	private NearPartnerViewHolder holder = null;
	public NearPartnerAdapter(NearPartnerFragment fragment,List partners) {
		super(partners);
		this.fragment = fragment;
		this.partners = partners;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearPartnerInfo partner = partners.get(position);
		
		// Row 0 resets lastId and later rows can only lower it, so drawing ids 30, 25, 28 in that
		// order leaves lastId at 25.
		if(position == 0){
			fragment.lastId = partner.id;
		}else{
			if(partner.id < fragment.lastId){
				fragment.lastId = partner.id;
			}
		}
		
		if (convertView != null) {
			holder = (NearPartnerViewHolder) convertView.getTag();
		} else {
			holder = new NearPartnerViewHolder(this);
			convertView = View.inflate(fragment.context,R.layout.item_near_partner, null);
			holder.discussView = (TextView) convertView.findViewById(R.id.discuss);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.levelView = (InfoItem) convertView.findViewById(R.id.level);
			holder.nameView = (InfoItem) convertView.findViewById(R.id.partner_name);
		}
		
		holder.distanceView.setText(partner.user_geo);
		// user_level is expected to run from 1 to 5, and subtracting one maps it onto the array,
		// so level 3 selects index 2.
		holder.levelView.setValue(levelNames[partner.user_level-1]);
		holder.nameView.setValue(partner.user_name);
		
		// The holder is stored on the view so that a later getView receiving this view as
		// convertView can reuse its cached children.
		convertView.setTag(holder);
		return convertView;
	}
}

/*
 * Binds nearby shop records to list rows for NearShopFragment and also serves as the click
 * listener for each row's follow button. getView reuses rows through a NearShopViewHolder, keeps
 * the smallest shop id in the fragment's lastId and tags the follow button with its shop. onClick
 * reads that tag, shows the fragment's loading dialog and posts a follow request whose reply
 * FollowCallback handles.
 */
package com.velnora.lekuaisong.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.bean.AddFocusRequest;
import com.velnora.lekuaisong.bean.NearShopInfoList.NearShopInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.widget.InfoItem;
import com.velnora.lekuaisong.widget.LoadingDialog;

import java.util.List;

public class NearShopAdapter extends BaseListAdapter implements View.OnClickListener{

	final NearShopFragment fragment;
	private List<NearShopInfo> shops;
	private NearShopViewHolder holder = null;
	public NearShopAdapter(NearShopFragment fragment,List shops) {
		super(shops);
		this.fragment = fragment;
		this.shops = shops;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearShopInfo shop = shops.get(position);
		
		// Row 0 resets lastId and later rows can only lower it, so drawing ids 12, 9, 15 in that
		// order ends at 9.
		if(position == 0){
			fragment.lastId = shop.id;
		}else{
			if(shop.id < fragment.lastId){
				fragment.lastId = shop.id;
			}
		}
		
		if (convertView != null) {
			holder = (NearShopViewHolder) convertView.getTag();
		} else {
			holder = new NearShopViewHolder(this);
			convertView = View.inflate(fragment.context,R.layout.item_near_shop, null);
			holder.shopNameView = ((InfoItem) convertView.findViewById(R.id.shop_name)).getContentView();
			holder.describeView = ((InfoItem) convertView.findViewById(R.id.shop_describe)).getContentView();
			holder.distanceView = ((InfoItem) convertView.findViewById(R.id.shop_distance)).getContentView();
			holder.focusView = (TextView) convertView.findViewById(R.id.tv_focus);
		}
		
		holder.shopNameView.setText(shop.shop_name);
		holder.describeView.setText(shop.shop_desc);
		holder.distanceView.setText(shop.shop_geo);
		// Only an exact "0" counts as not followed. Any other value, null included, shows the
		// followed label with no listener, so a followed shop cannot be tapped again.
		if("0".equals(shop.is_faverite)){
			holder.focusView.setText("关注");
			holder.focusView.setOnClickListener(this);
		}else{
			holder.focusView.setText("已关注");
			holder.focusView.setOnClickListener(null);
		}
		
		// The tag is rewritten on every bind, so a recycled button always refers to the shop
		// currently shown in its row.
		holder.focusView.setTag(shop);
		
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		NearShopInfo shop = (NearShopInfo) v.getTag();
		AddFocusRequest request = new AddFocusRequest();
		request.sign = Sign.getSign(fragment.username, fragment.password);
		request.shop_id = shop.id;
		// The dialog must exist before showLoading runs, and FollowCallback.onPreHandle dismisses
		// it when the reply is handled.
		fragment.loadingDialog = LoadingDialog.create(fragment.getActivity());
		fragment.showLoading("");
		HttpSender.sendPost(request, "http://server.courier.example/index.php?r=faverite/add",
				new FollowCallback(this, fragment.context, shop));
	}
}

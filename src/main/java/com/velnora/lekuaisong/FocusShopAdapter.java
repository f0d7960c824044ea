/*
 * Lists shops in MyFocusActivity with name, description and distance per row plus a follow button.
 * Rows are recycled through a ShopViewHolder kept in the view tag. Each button carries its
 * NearShopInfo as tag, so the one shared onClick knows which shop to follow; it posts a signed
 * request and FocusCallback updates the row once the server replies with success.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.bean.AddFocusRequest;
import com.velnora.lekuaisong.bean.NearShopInfoList.NearShopInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.widget.InfoItem;

import java.util.List;

public class FocusShopAdapter extends BaseListAdapter implements View.OnClickListener {
    final MyFocusActivity activity;

    /**
     * The list is handed both to the base class and to shops; getView reads shops.
     */
    public FocusShopAdapter(MyFocusActivity activity, List list) {
        super(list);
        this.activity=activity;
        this.shops = list;
    }

    private ShopViewHolder holder;
    private List<NearShopInfo> shops;

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {

        NearShopInfo info = shops.get(i);
        // A recycled view already has its holder tag; only a new view is inflated and its widgets
        // looked up.
        if (view != null) {
            holder = (ShopViewHolder) view.getTag();
        } else {
            holder = new ShopViewHolder(this);
            view = View.inflate(activity.application, R.layout.item_near_shop, null);
            holder.nameItem = (InfoItem) view.findViewById(R.id.shop_name);
            holder.describeItem = (InfoItem) view.findViewById(R.id.shop_describe);
            holder.distanceItem = (InfoItem) view.findViewById(R.id.shop_distance);
            holder.focusButton = (TextView) view.findViewById(R.id.tv_focus);
        }
        holder.nameItem.setValue(info.shop_name);
        holder.describeItem.setValue(info.shop_desc);
        holder.distanceItem.setValue(info.shop_geo);
        // Only shops with is_faverite "0" get a click listener; otherwise it is cleared, because a
        // recycled button may still hold one from an earlier row.
        if ("0".equals(info.is_faverite)) {
            holder.focusButton.setText("关注");
            holder.focusButton.setOnClickListener(this);
        } else {
            holder.focusButton.setText("已关注");
            holder.focusButton.setOnClickListener(null);
        }

        holder.focusButton.setTag(info);
        view.setTag(holder);
        return view;
    }

	@Override
	public void onClick(View view) {
         NearShopInfo shop = (NearShopInfo)view.getTag();
        AddFocusRequest request = new AddFocusRequest();
        request.sign = Sign.getSign(activity.username, activity.password);
        request.shop_id = shop.id;
        HttpSender.sendPost(request, "http://api.courier.example/index.php?r=faverite/add", new FocusCallback(this,activity.application,shop));
	}


}

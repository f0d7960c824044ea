/*
 * Completes a follow request started by FocusShopAdapter: on success it marks the shop as followed
 * and redraws the list so that row's button changes state.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.NearShopInfoList.NearShopInfo;

import org.json.JSONObject;

class FocusCallback extends ResponseHandler {
	final FocusShopAdapter owner;
    private final NearShopInfo shop;

    FocusCallback(FocusShopAdapter owner,Context context,NearShopInfo shop) {
        super(context);
        this.owner=owner;
        this.shop=shop;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Any value other than "0" makes FocusShopAdapter show the followed label and drop the
        // click listener.
        shop.is_faverite = "1";
        //假如列表数据有变化，这里需要更新
        owner.activity.adapter.notifyDataSetChanged();
        Toast.makeText(owner.activity,"取消关注成功。。",Toast.LENGTH_SHORT).show();
    }

}

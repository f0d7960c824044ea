/*
 * Finishes a pickup photo submission from OrderDetailPickupSubmitClickListener: on success it
 * shows a toast, hides the pickup layout, reveals the button layout, and makes the goods photo
 * open a preview on tap.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class PickupSubmitCallback extends ResponseHandler {
   final OrderDetailPickupSubmitClickListener owner;

    PickupSubmitCallback(OrderDetailPickupSubmitClickListener owner, Context paramContext) {
        super(paramContext);
        this.owner=owner;
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject) {
        Toast.makeText(owner.activity.application, "取货拍照成功", Toast.LENGTH_LONG).show();
        owner.activity.acquireLayout.setVisibility(View.GONE);
        owner.activity.buttonLayout.setVisibility(View.VISIBLE);
       owner.activity.goodsPhotoView.setOnClickListener(new OrderDetailPickupPreviewClickListener(this));
    }

}

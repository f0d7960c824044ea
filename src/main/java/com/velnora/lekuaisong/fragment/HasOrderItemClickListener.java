/*
 * Opens the detail screen for a tapped row in HasOrderFragment's list. The tapped order is found
 * by position in fragment.orders, its order_id is handed over in a bundle, and order_type selects
 * the screen. The fragment's lastPosition records which row was opened.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnora.lekuaisong.ErrandOrderDetailActivity;
import com.velnora.lekuaisong.OrderDetailActivity;
import com.velnora.lekuaisong.VoiceOrderDetailActivity;
import com.velnora.lekuaisong.bean.HasOrderList;

class HasOrderItemClickListener implements AdapterView.OnItemClickListener {

    final HasOrderFragment fragment;

    HasOrderItemClickListener(HasOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // 列表带有头部，位置需减一
        fragment.lastPosition = position - 1;
        // For example, tapping the first order row below the header gives position 1, so
        // lastPosition becomes 0 and the first order is read.
        final HasOrderList.MyData.HasOrderInfo info = fragment.orders
                .get(fragment.lastPosition);
        // 将OrderId传给下一个页面
        Bundle bundle = new Bundle();
        // The detail screens receive order_id as a string under orderId, inside the bundle stored
        // as the Info extra.
        bundle.putString("orderId", info.order_id + "");
        intent.putExtra("Info", bundle);
        // order_type 2 opens the voice detail screen, 1 opens the plain detail screen, and any
        // other value opens the errand detail screen.
        if (info.order_type == 2) {
            intent.setClass(fragment.context, VoiceOrderDetailActivity.class);
        } else {
            if (info.order_type == 1) {
                intent.setClass(fragment.context, OrderDetailActivity.class);
            } else {
                intent.setClass(fragment.context, ErrandOrderDetailActivity.class);
            }
        }
        fragment.startActivity(intent);
    }
}

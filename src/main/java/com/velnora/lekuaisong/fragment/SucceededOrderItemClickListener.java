/*
 * Opens the detail screen for a tapped row in SuccesedOrderFragment's list. It stores the selected
 * index back on the fragment and reads the order from the fragment's orderList. It then wraps the
 * order id in a Bundle under the "Info" extra and chooses the target activity from order_type.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnora.lekuaisong.ErrandOrderDetailActivity;
import com.velnora.lekuaisong.OrderDetailActivity;
import com.velnora.lekuaisong.VoiceOrderDetailActivity;
import com.velnora.lekuaisong.bean.HasOrderList.MyData.HasOrderInfo;

class SucceededOrderItemClickListener implements AdapterView.OnItemClickListener{

	final SuccesedOrderFragment fragment;
	
	SucceededOrderItemClickListener(SuccesedOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// the list view has a header row, so positions start at 1
		fragment.selectedPosition = position-1;
		HasOrderInfo order = fragment.orderList.get(fragment.selectedPosition);
		Bundle bundle = new Bundle();
		// Concatenating with "" turns the id into a String whatever its field type, and it sits
		// inside a nested Bundle rather than directly on the intent.
		bundle.putString("orderId", order.order_id + "");
		intent.putExtra("Info", bundle);
		// Type 2 opens the voice detail screen and 1 the normal one; every other value, including
		// 0 or any unknown code, opens the errand screen.
		if(order.order_type==2){
			intent.setClass(fragment.context, VoiceOrderDetailActivity.class);
		}else if(order.order_type==1){
			intent.setClass(fragment.context, OrderDetailActivity.class);
		}else{
			intent.setClass(fragment.context, ErrandOrderDetailActivity.class);
		}
		
		fragment.startActivity(intent);
	}
}

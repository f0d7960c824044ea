/*
 * Handles the reply to a grab-order request from GetOrderAdapter: it refreshes the fragment's list
 * and then shows the success dialog with the count found under data.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.velnora.lekuaisong.base.ResponseHandler;

class GrabOrderCallback extends ResponseHandler {

    final GetOrderAdapter adapter;

    GrabOrderCallback(GetOrderAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject response) {

        // 重新请求一次抢单列表数据
        adapter.fragment.onRefresh();

        // 抢单成功的时候要显示对话框，显示抢单成功
        // 解析抢单的数据
        String count = null;
        try {
            count = response.getJSONObject("data").getString("count");
        } catch (JSONException e1) {
            Toast.makeText(adapter.fragment.context, "解析抢单数据时失败!", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
        // If data or count is missing, the parse toast appears and the dialog still opens with a
        // null count.
        adapter.fragment.showSuccessDialog(count);

    }

}

/*
 * Handles the reply to GetOrderFragment's work-status change. The loading indicator is hidden
 * before any outcome. On success isWorking is saved as isWork in the fragment's preferences and
 * the two layouts are swapped. When working, startWorkLayout shows and the order list is
 * refreshed; when not working, stopWorkLayout shows.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

import com.velnora.lekuaisong.base.ResponseHandler;

class GetOrderWorkStatusCallback extends ResponseHandler {

    final GetOrderFragment fragment;

    GetOrderWorkStatusCallback(GetOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Success saves whatever isWorking holds when the reply arrives, so the flag must already
        // carry the requested state.
        fragment.preferences.edit().putBoolean("isWork", fragment.isWorking).commit();

        if (fragment.isWorking) {
            fragment.startWorkLayout.setVisibility(View.VISIBLE);
            fragment.stopWorkLayout.setVisibility(View.GONE);
            fragment.onRefresh();
        } else {
            fragment.startWorkLayout.setVisibility(View.GONE);
            fragment.stopWorkLayout.setVisibility(View.VISIBLE);
        }
    }
}

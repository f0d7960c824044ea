/*
 * Receives the server reply after SetAddressActivity submits a chosen area, hides the loading
 * indicator, and on success returns the joined address to the caller.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class AddressResultCallback extends ResponseHandler{
final SetAddressActivity activity;
         AddressResultCallback(SetAddressActivity activity,Context context){
             super(context);
             this.activity=activity;
  }
        @Override
        public void onPreHandle(Message msg) {
            super.onPreHandle(msg);
            activity.hideLoading();
        }


        @Override
        public void onSuccess(JSONObject json) {
            Intent i = new Intent();
            // The three names are joined with no separator, e.g. province A, city B and area C
            // give "ABC".
            i.putExtra("address", activity.province+activity.city+activity.area);
            activity.setResult(11, i);
            activity.finish();
        }

  }

package com.velnora.lekuaisong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
     final SetAddressActivity activity;
    AddressItemClickListener(SetAddressActivity activity){
           this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {


        switch(activity.level){
            case 0 :
                 activity.province=(String) activity.items.get(paramInt);
                 activity.showCities();
                      break;
            case 1 :
                         activity.city =(String) activity.items.get(paramInt);
                if (activity.defaultPosition == 1){
                         Intent i = new Intent();
                           i.putExtra("province", activity.province);
                           i.putExtra("city", activity.city);
                           activity.setResult(11, i);
                          activity.finish();
                          return;
                         }
                       activity.showDistricts();


                break;
            case 2:

                    activity.area =(String) activity.items.get(paramInt);
                    activity.submitArea();
                    break;
        }



    }
}

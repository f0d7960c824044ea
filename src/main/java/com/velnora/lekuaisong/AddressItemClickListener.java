/*
 * Reacts to taps in the address picker list, which steps from province to city to district as
 * activity.level goes 0, 1, 2. Each tap copies the entry at the tapped position in activity.items
 * into the matching activity field, then asks the activity to load the next step.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        switch(activity.level){
            case 0 :
                 activity.province=activity.items.get(position);
                 activity.showCities();
                      break;
            case 1 :
                         activity.city =activity.items.get(position);
                // With defaultPosition 1 only province and city are wanted, so the picker ends
                // here with result code 11 instead of loading districts.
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

                    activity.area =activity.items.get(position);
                    activity.submitArea();
                    break;
        }



    }
}

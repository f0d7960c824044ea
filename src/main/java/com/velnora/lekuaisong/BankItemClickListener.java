/*
 * Returns the tapped bank name from SelectBankActivity to its caller under the extra "data" with
 * result code 0, then closes the activity.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener {
     final SelectBankActivity activity;
    BankItemClickListener(SelectBankActivity activity){
          this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       String bank=activity.items.get(position);
       Intent i = new Intent();
       i.putExtra("data", bank);
       activity.setResult(0, i);
       activity.finish();
    }
}

/*
 * Caches a bank row's text view so BankListAdapter skips findViewById on recycled rows.
 */
package com.velnora.lekuaisong;

import android.widget.TextView;

 class BankItemViewHolder {
 final BankListAdapter owner;
public TextView addressText;
   BankItemViewHolder(BankListAdapter owner){
       this.owner=owner;
   }

}

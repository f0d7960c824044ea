/*
 * Caches the four text views of one balance row so that recycled rows can be filled without
 * looking the views up again.
 */
package com.velnora.lekuaisong;

import android.widget.TextView;

class BalanceViewHolder {
    TextView timeView;
    TextView balanceView;
    TextView changeView;
    TextView reasonView;
    final  BalanceChangeRecordActivity activity;
    BalanceViewHolder(BalanceChangeRecordActivity activity)
    {
        this.activity=activity;

    }
}

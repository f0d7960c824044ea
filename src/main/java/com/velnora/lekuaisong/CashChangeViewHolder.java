/*
 * Caches the text views of one withdrawal row for reuse by CashChangeAdapter.
 */
package com.velnora.lekuaisong;

import android.widget.TextView;

class CashChangeViewHolder {
    TextView timeView;
    TextView sumView;
    TextView resultView;
    TextView reasonView;
    final CashChangeRecordActivity activity;
    CashChangeViewHolder(CashChangeRecordActivity activity)
    {
        this.activity=activity;

    }
}

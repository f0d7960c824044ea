package com.velnora.lekuaisong.fragment;

import com.velnora.lekuaisong.widget.listener.OnToggleListener;

class GetOrderSwitchListener implements OnToggleListener {

    final GetOrderFragment fragment;

    GetOrderSwitchListener(GetOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean on) {
        // The toggle's "on" state stops work, and "off" starts it.
        if (on) {
            fragment.stopWork();
        } else {
            fragment.startWork();
        }
    }
}

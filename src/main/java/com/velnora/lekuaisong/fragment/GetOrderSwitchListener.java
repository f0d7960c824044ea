/*
 * Connects GetOrderFragment's on/off switch to its work state by forwarding each OnToggleListener
 * event to the fragment.
 */
package com.velnora.lekuaisong.fragment;

import com.velnora.lekuaisong.widget.listener.OnToggleListener;

class GetOrderSwitchListener implements OnToggleListener {

    final GetOrderFragment fragment;

    GetOrderSwitchListener(GetOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean off) {
        // Switching off stops work, and switching on starts it.
        if (off) {
            fragment.stopWork();
        } else {
            fragment.startWork();
        }
    }
}

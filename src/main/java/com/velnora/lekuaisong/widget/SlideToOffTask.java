/*
 * Timer task that slides CustomSwitchButton toward its off position. Each run lowers slideX by
 * one, updates bgAlpha and bgPaint from the timer thread, and requests a redraw with
 * postInvalidate, until slideX reaches verticalMargin.
 */
package com.velnora.lekuaisong.widget;

import java.util.TimerTask;

class SlideToOffTask extends TimerTask {
    final CustomSwitchButton button;

    SlideToOffTask(CustomSwitchButton button){
        this.button = button;
    }

    /**
     * Each tick moves slideX one step down to verticalMargin. Alpha still rises by 3 per tick and
     * is set to 255 when the task cancels itself at the end.
     */
    public void run() {
        if(button.slideX>button.verticalMargin){
            button.slideX--;
            // The increase stops once alpha is 252 or more, so alpha never passes 254 before the
            // end branch sets it to 255.
            if(button.bgAlpha+3<255){
                button.bgAlpha+=3;
            }
            button.bgPaint.setAlpha(button.bgAlpha);
            button.postInvalidate();
        }else{
            button.bgAlpha = 255;
            button.bgPaint.setAlpha(button.bgAlpha);
            button.postInvalidate();
            cancel();
        }
    }
}

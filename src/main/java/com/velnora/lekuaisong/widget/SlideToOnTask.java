/*
 * Timer task that moves CustomSwitchButton's slideX up to maxSlideX one step per run, mirroring
 * SlideToOffTask.
 */
package com.velnora.lekuaisong.widget;

import java.util.TimerTask;

class SlideToOnTask extends TimerTask {
	final CustomSwitchButton button;

	SlideToOnTask(CustomSwitchButton button){
		this.button = button;
	}

	/**
	 * Runs on the timer thread, hence postInvalidate. Each tick moves slideX one step toward
	 * maxSlideX and raises alpha by 3; at the end alpha is set to 255 and the task cancels itself.
	 */
	public void run() {
		if(button.slideX<button.maxSlideX){
			button.slideX++;

			// From 249, alpha climbs to 252; since 252+3 is not below 255, it then holds at 252
			// until the end branch sets 255.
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

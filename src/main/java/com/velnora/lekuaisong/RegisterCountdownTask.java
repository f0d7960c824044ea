/*
 * Timer task that decrements secondsLeft, starting from 60, on each run and passes the new value
 * to showCountdown, so the first run shows 59.
 */
package com.velnora.lekuaisong;

import java.util.TimerTask;

 class RegisterCountdownTask extends TimerTask {
 final RegisterActivity activity;
       int secondsLeft = 60;
    RegisterCountdownTask(RegisterActivity activity){
            this.activity=activity;
    }

    @Override
    public void run()
  {
        secondsLeft--;
        activity.showCountdown(secondsLeft);
        }
 }

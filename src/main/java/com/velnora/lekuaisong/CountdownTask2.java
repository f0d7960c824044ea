package com.velnora.lekuaisong;

import java.util.TimerTask;

 class CountdownTask2 extends TimerTask {
 final RegisterActivity activity;
       int secondsLeft = 60;
    CountdownTask2(RegisterActivity activity){
            this.activity=activity;
    }

    @Override
    public void run()
  {
        secondsLeft--;
        activity.showCountdown(secondsLeft);
        }
 }

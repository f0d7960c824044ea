/*
 * Runnable that shows one tick of the code countdown on RegisterActivity's button; at zero it
 * restores the button instead, e.g. 5 sets the text "5秒后重新获取".
 */
package com.velnora.lekuaisong;

 class CountdownTextUpdater implements Runnable {
  final RegisterActivity activity;
        private final int remainingSeconds;

    CountdownTextUpdater(RegisterActivity activity, int remainingSeconds)
  {
         this.activity=activity;
        this.remainingSeconds=remainingSeconds;

    }

    @Override
    public void run()
  {
        if (remainingSeconds == 0)
        activity.resetCodeButton();
      else
          activity.getCodeButton.setText(remainingSeconds + "秒后重新获取");
  }

 }

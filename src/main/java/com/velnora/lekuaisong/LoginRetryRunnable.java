package com.velnora.lekuaisong;

class LoginRetryRunnable implements Runnable {
    final RetryLoginCallback retryCallback;

    LoginRetryRunnable(RetryLoginCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        LoginActivity.sendClientId();
    }
}

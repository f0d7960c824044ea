package com.velnora.lekuaisong;

class RetryLoginRunnable implements Runnable {
    final RetryLoginCallback retryCallback;

    RetryLoginRunnable(RetryLoginCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        LoginActivity.sendClientId();
    }
}

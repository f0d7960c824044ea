/*
 * Runnable whose run calls the static LoginActivity.sendClientId, so it can be posted to send the
 * client id again.
 */
package com.velnora.lekuaisong;

class NetworkErrorRetryRunnable implements Runnable {
    final RetryLoginCallback retryCallback;

    NetworkErrorRetryRunnable(RetryLoginCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        LoginActivity.sendClientId();
    }
}

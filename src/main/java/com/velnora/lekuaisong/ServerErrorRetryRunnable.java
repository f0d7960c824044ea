/*
 * Runnable whose run only calls the static LoginActivity.sendClientId, ready to be posted to send
 * the client id again.
 */
package com.velnora.lekuaisong;

class ServerErrorRetryRunnable implements Runnable {
    final RetryLoginCallback retryCallback;

    ServerErrorRetryRunnable(RetryLoginCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        LoginActivity.sendClientId();
    }
}

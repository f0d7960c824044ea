/*
 * Runnable that sends the push client id through LoginActivity's static sendClientId.
 */
package com.velnora.lekuaisong;

class LoginRunnable implements Runnable {
    @Override
    public void run() {
        LoginActivity.sendClientId();
    }
}

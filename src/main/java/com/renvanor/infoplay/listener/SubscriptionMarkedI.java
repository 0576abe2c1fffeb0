package com.renvanor.infoplay.listener;

/**
 * Told by Subscribe about the real-time socket: whether it is down, and each line the server sends.
 */
public interface SubscriptionMarkedI {

    public void onConnectionChanged(boolean isDisconnected);

    public void onMessageReceived(String message);
}

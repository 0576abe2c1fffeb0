package com.renvanor.infoplay.listener;

/**
 * onSubscriptionMarked receives all marked ids together as one String.
 */
public interface SubscriptionMarkedI {

    public void onMarkChanged(boolean isMarked);

    public void onSubscriptionMarked(String subscriptionIds);
}

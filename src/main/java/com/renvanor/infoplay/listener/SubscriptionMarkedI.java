package com.renvanor.infoplay.listener;

/**
 * onSubscriptionsMarked receives all marked ids together as one String.
 */
public interface SubscriptionMarkedI {

    public void onMarkedChanged(boolean isMarked);

    public void onSubscriptionsMarked(String subscriptionIds);
}

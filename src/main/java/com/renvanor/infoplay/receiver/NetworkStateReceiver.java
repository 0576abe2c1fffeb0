package com.renvanor.infoplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvanor.infoplay.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; on each broadcast it checks the active
 * network and tells every listener whether the network is there or lost.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public void addListener(NetworkStateReceiverListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners are called on a copy, so a listener may remove itself.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Utility.newInstance().isNetworkConnected();
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (connected)
                listener.onNetworkConnected();
            else
                listener.onNetworkDisconnected();
        }
    }

    /**
     * Told on every connectivity broadcast.
     */
    public interface NetworkStateReceiverListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }
}

/*
 * A static listener list, filled through register and unregister, receives the active network's
 * ConnectivityManager type on every broadcast this receiver gets. GameApp registers the receiver
 * for connectivity changes.
 */
package com.ixvotec.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells each listener the new network type (-1 for none) on a connectivity change.
 */
public class ConnectionChangedReceiver extends BroadcastReceiver {

	public interface NetworkChangeListener {
		void NetworkChangeNotify(int flag);
	}

	private static final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

	public static void registerNetworkListener(NetworkChangeListener listener) {
		// Registering the same listener twice keeps one entry, so it is notified once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void unregisterNetworkListener(NetworkChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A missing active network, or one that is not connected, is reported as -1.
		int type = (info != null && info.isConnected()) ? info.getType() : -1;
		// Iterating over a copy lets a listener unregister itself during the call without a
		// ConcurrentModificationException.
		for (NetworkChangeListener listener : new ArrayList<NetworkChangeListener>(listeners)) {
			listener.NetworkChangeNotify(type);
		}
	}
}

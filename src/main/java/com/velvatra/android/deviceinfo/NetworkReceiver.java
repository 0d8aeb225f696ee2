/*
 * Listens for connectivity changes and asks PromotionManager to retry the device-info upload
 * whenever the active network is connected. register creates and registers at most one receiver
 * for the process. onReceive checks the action, then the active network, before acting.
 */
package com.velvatra.android.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Volatile and set only while the class lock is held, so later register calls see it and do
     * not register a second receiver.
     */
    public static volatile NetworkReceiver instance;

    /**
     * The synchronized modifier and the inner block both lock NetworkReceiver.class, so it is one
     * lock taken twice. Only the context from the first call that creates the receiver is used.
     */
    public static synchronized void register(Context context) {
        synchronized (NetworkReceiver.class) {
            if (!PatchDispatcher.dispatch(new Object[]{context}, null, true, 15570, 1).isSupported) {
                AppMethodBeat.i(17089);
                if (instance == null) {
                    instance = new NetworkReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.registerReceiver(instance, intentFilter);
                }
                AppMethodBeat.o(17089);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PatchDispatcher.dispatch(new Object[]{context, intent}, this, false, 15570, 0).isSupported) {
            AppMethodBeat.i(17086);
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                // A null ConnectivityManager ends the call after the exit marker, with no upload
                // triggered.
                if (cm == null) {
                    AppMethodBeat.o(17086);
                    return;
                }
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // Absent or disconnected network info is ignored; each connected broadcast
                // triggers a non-cold upload, and the service decides whether anything is sent.
                if (netInfo != null && netInfo.isConnected()) {
                    PromotionManager.onNetworkAvailable();
                }
            }
            AppMethodBeat.o(17086);
        }
    }
}

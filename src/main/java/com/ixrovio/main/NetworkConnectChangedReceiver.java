/*
 * Turns system connectivity broadcasts into app events. MainActivity registers it for connectivity
 * and Wi-Fi state actions, and onReceive sends both to onNetworkChanged. That method inspects the
 * active network, posts a NetworkInfoEvent on the default EventBus and then updates
 * RequestService. Broadcasts with any other action, or with a null action, are ignored.
 */
package com.ixrovio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.service.RequestService;
import com.ixrovio.network.NetworkInfoEvent;
import com.velvatra.avenger.base.PatchDispatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 网络状态变化广播接收
 * </pre>
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    public static final String TAG;

    static {
        AppMethodBeat.i(33675);
        TAG = NetworkConnectChangedReceiver.class.getSimpleName();
        AppMethodBeat.o(33675);
    }

    public final void onNetworkChanged(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 50, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33674);
        // No active network, or one that is not connected, posts "disconnect". A connected mobile
        // network posts "MOBILE", and Wi-Fi or any other connected type posts nothing.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Wi-Fi 连接时不发送事件
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetworkInfoEvent event = new NetworkInfoEvent("MOBILE");
                EventBus.getDefault().post(event);
            }
        } else {
            NetworkInfoEvent event = new NetworkInfoEvent("disconnect");
            EventBus.getDefault().post(event);
        }
        // Runs after every branch, including Wi-Fi, whether or not an event was posted.
        RequestService.updateNetworkState(context, 5);
        AppMethodBeat.o(33674);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{context, intent}, this, false, 50, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33673);
        if (intent.getAction() != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onNetworkChanged(context);
        } else if (intent.getAction() != null && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            onNetworkChanged(context);
        }
        AppMethodBeat.o(33673);
    }
}

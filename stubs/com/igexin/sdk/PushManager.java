// Stand-in for the Getui push SDK's PushManager: keeps a local client id and reports it to the app's GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private boolean online;
    private boolean pushOn = true;
    private GTIntentService receiver;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the client id on the first call and reports pid, client id and the online state to the
     * GTIntentService declared in the manifest. Later calls report nothing new.
     */
    public synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (receiver == null) {
            receiver = findReceiver(app);
        }
        if (clientId == null) {
            // The client id is a random UUID with its dashes removed, made on the device and never
            // stored, so each new process gets a new one; the Getui SDK gets its client id from
            // its servers.
            clientId = UUID.randomUUID().toString().replace("-", "");
            final String cid = clientId;
            Log.i("PushManager", "client id " + cid);
            post(() -> {
                GTIntentService r = receiver();
                if (r != null) {
                    r.onReceiveServicePid(app, Process.myPid());
                    r.onReceiveClientId(app, cid);
                }
            });
        }
        setOnline(app, pushOn);
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
        if (clientId != null) {
            setOnline(context, true);
        }
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
        setOnline(context, false);
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    private void setOnline(final Context context, final boolean state) {
        if (online == state) {
            return;
        }
        online = state;
        post(() -> {
            GTIntentService r = receiver();
            if (r != null) {
                r.onReceiveOnlineState(context, state);
            }
        });
    }

    private synchronized GTIntentService receiver() {
        return receiver;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The first service of this package that extends GTIntentService. */
    private static GTIntentService findReceiver(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    Class<?> cls = Class.forName(service.name, false, context.getClassLoader());
                    if (GTIntentService.class.isAssignableFrom(cls)) {
                        // The receiver is built with its no-argument constructor rather than
                        // started by Android, so it has no Context of its own and its Service
                        // lifecycle methods never run.
                        return (GTIntentService) cls.getDeclaredConstructor().newInstance();
                    }
                }
            }
        } catch (Exception e) {
            Log.w("PushManager", "no GTIntentService: " + e);
        }
        return null;
    }
}

// Stand-in for the Shumei anti-fraud SDK: the device id is a random id made once per process, with no device fingerprint and no server.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmAntiFraud {
    private static volatile String deviceId;
    private static volatile SmOption option;
    private static final CopyOnWriteArrayList<IServerSmidCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /** Keeps the options and hands the device id to every registered callback. */
    public static void create(Context context, SmOption smOption) {
        // The options are only stored here and nothing reads them, while the Shumei SDK uses them
        // to reach its server.
        option = smOption;
        String id = getDeviceId();
        for (IServerSmidCallback callback : callbacks) {
            // Callbacks run synchronously on the caller's thread, onError is never called, and a
            // callback registered after create receives nothing.
            callback.onSuccess(id);
        }
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            synchronized (SmAntiFraud.class) {
                if (deviceId == null) {
                    deviceId = "local" + UUID.randomUUID().toString().replace("-", "");
                }
            }
        }
        return deviceId;
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public static class SmOption {
        private String channel;
        private String organization;
        private String url;
        private String confUrl;
        private String ainfoKey;
        private String publicKey;
        private Set<String> notCollect;
        private boolean usingHttps;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public void setUsingHttps(boolean usingHttps) {
            this.usingHttps = usingHttps;
        }
    }
}

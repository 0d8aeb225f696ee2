// Stand-in for the NIM SDK's real-time data sessions: sessions exist in this process only, and sent data reaches the other members, of whom there are none here.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.LocalObservers;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RTSManager2 {
    /** createSession failure: the session already exists. */
    public static final int CODE_SESSION_EXISTS = 417;

    private static final RTSManager2 INSTANCE = new RTSManager2();

    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> joined = new HashSet<>();
    private final Map<String, LocalObservers<RTSTunData>> receivers = new HashMap<>();

    public static RTSManager2 getInstance() {
        return INSTANCE;
    }

    public void createSession(String sessionId, String extra, RTSCallback<Void> callback) {
        boolean exists;
        synchronized (this) {
            exists = sessions.containsKey(sessionId);
            if (!exists) {
                sessions.put(sessionId, extra);
            }
        }
        if (exists) {
            callback.onFailed(CODE_SESSION_EXISTS);
        } else {
            callback.onSuccess(null);
        }
    }

    /** Joins, making the session when it was made elsewhere. */
    public void joinSession(String sessionId, boolean record, RTSCallback<RTSData> callback) {
        String extra;
        synchronized (this) {
            if (!sessions.containsKey(sessionId)) {
                sessions.put(sessionId, null);
            }
            extra = sessions.get(sessionId);
            joined.add(sessionId);
        }
        callback.onSuccess(new RTSData(sessionId, extra));
    }

    public void leaveSession(String sessionId, RTSCallback<Void> callback) {
        synchronized (this) {
            joined.remove(sessionId);
        }
        callback.onSuccess(null);
    }

    public synchronized void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        LocalObservers<RTSTunData> observers = receivers.get(sessionId);
        if (observers == null) {
            observers = new LocalObservers<>();
            receivers.put(sessionId, observers);
        }
        observers.observe(observer, register);
    }

    /** Accepted only in a joined session; the sender does not receive its own data. */
    public synchronized boolean sendData(RTSTunData data) {
        return data != null && joined.contains(data.getSessionId());
    }
}

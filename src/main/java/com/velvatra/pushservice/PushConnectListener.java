package com.velvatra.pushservice;

public interface PushConnectListener {
    /**
     * Gets the push token, on registration and when replayed to a late subscriber.
     */
    void onRegister(String token);
}

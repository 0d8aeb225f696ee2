/*
 * Single-method callback through which a client id string is delivered.
 */
package com.velvatra.getui;

public interface PushConnectListener {

    void onClientIdReceived(String clientId);
}

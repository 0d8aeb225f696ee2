/*
 * Wraps one info string, readable through getInfo or the public field.
 */
package com.ixrovio.network;

public class NetworkInfoEvent {
    public String info;

    public NetworkInfoEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}

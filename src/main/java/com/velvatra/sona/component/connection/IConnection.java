package com.velvatra.sona.component.connection;

import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.SonaComponent;
import com.velvatra.sona.driver.RoomDriver;

import java.util.List;

/**
 * The room's long connection (IM) component: sends the room's messages and hands the received ones
 * to the room. Switching among several channels is done by the combined connection; a single
 * channel keeps its one connection.
 */
public abstract class IConnection extends SonaComponent {

    protected final RoomDriver roomDriver;

    public IConnection(RoomDriver roomDriver) {
        this.roomDriver = roomDriver;
    }

    public abstract void sendMessage(String message, ComponentCallback callback);

    /**
     * Sends with the ack flag where the channel supports acks; otherwise as a plain message.
     */
    public void sendMessageWithAck(String message, boolean isAck, ComponentCallback callback) {
        sendMessage(message, callback);
    }

    /**
     * Makes imType the main channel. A single channel has nothing to switch to.
     */
    public void hotSwitchChannel(String imType) {
    }

    /**
     * Replaces the configured channels, the first being the main one. A single channel has nothing
     * to switch to.
     */
    public void switchChannel(List<String> channels) {
    }
}

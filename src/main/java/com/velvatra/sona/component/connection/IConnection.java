package com.velvatra.sona.component.connection;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.sona.api.SonaApi;
import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.SonaComponent;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.util.SonaLogger;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The room's long connection (IM) component: sends the room's messages and hands the received ones
 * to the room. Switching among several channels is done by the combined connection; a single
 * channel keeps its one connection.
 * <p>
 * A channel receives through its MessageDispatcher, which runs on the shared handler thread; every
 * message carrying a messageId goes to the room once, however many channels deliver it (the shared
 * MessageCacheHelper remembers the ids).
 */
public abstract class IConnection extends SonaComponent implements MessageCallback {

    protected final RoomDriver roomDriver;

    private HandlerThread handlerThread;

    private MessageCacheHelper messageCacheHelper;

    private MessageDispatcher messageDispatcher;

    /**
     * True for the second (backup) channel of a combined connection.
     */
    private boolean subChannel;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Every channel, the combined connection's children too, shares the room's data and sends its
     * messages through the room.
     */
    public IConnection(RoomDriver roomDriver) {
        this.roomDriver = roomDriver;
        if (roomDriver != null) {
            setMessageDispatcher(roomDriver);
            setProvider(roomDriver);
        }
    }

    @Override
    public void assembling() {
        super.assembling();
        messageDispatcher = createMessageDispatcher();
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        messageDispatcher = null;
        disposables.clear();
    }

    public abstract void sendMessage(String message, ComponentCallback callback);

    /**
     * Sends with the ack flag where the channel supports acks; otherwise as a plain message.
     */
    public void sendMessageWithAck(String message, boolean isAck, ComponentCallback callback) {
        sendMessage(message, callback);
    }

    /**
     * Sends through the room's message API.
     */
    protected void sendMessageDefault(String message, ComponentCallback callback) {
        disposables.add(SonaApi.sendMessage(message).subscribe(result -> {
            if (callback == null) {
                return;
            }
            if (result != null && result) {
                callback.onSuccess();
            } else {
                callback.onFailure(50012, "发送失败");
            }
        }, throwable -> {
            if (callback != null) {
                callback.onFailure(50012, throwable == null ? "服务器错误" : throwable.getMessage());
            }
        }));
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

    /**
     * Marks this channel as the backup (true) or the main one (false) of a combined connection.
     */
    public void isMainChannel(boolean subChannel) {
        this.subChannel = subChannel;
    }

    public boolean isActive() {
        return roomDriver != null && roomDriver.isActive();
    }

    /**
     * Whether the channel's long connection is up; a channel without one is never connected.
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * The channel (IM room) id of the supplier from the room's IM config, or null.
     */
    protected String getChannelId(String supplier) {
        SonaRoomData roomData = acquire(SonaRoomData.class);
        RoomInfo.IMConfig imConfig = roomData != null ? roomData.imConfig : null;
        Map<String, String> channelIds = imConfig != null ? imConfig.getImRoomId() : null;
        return channelIds != null ? channelIds.get(supplier) : null;
    }

    protected MessageDispatcher createMessageDispatcher() {
        return null;
    }

    protected MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    /**
     * A message that arrived on this channel; the dispatcher decides whether it is the room's.
     */
    protected void receiveMessage(Object message) {
        MessageDispatcher dispatcher = getMessageDispatcher();
        if (dispatcher != null && message != null) {
            dispatcher.receive(message);
        }
    }

    @Override
    public void onMessageReceived(boolean needAck) {
        SonaLogger.log("IConnection receive " + (subChannel ? "sub" : "main") + " needAck = " + needAck);
    }

    @Override
    public void onMessage(ConnectionMessage message) {
        String content = message.getMessage();
        if (messageCacheHelper != null && !TextUtils.isEmpty(content)) {
            String messageId = null;
            try {
                Object json = JSON.parse(content);
                if (json instanceof JSONObject) {
                    messageId = ((JSONObject) json).getString("messageId");
                }
            } catch (Throwable ignore) {
            }
            if (!TextUtils.isEmpty(messageId) && !messageCacheHelper.add(messageId)) {
                return;
            }
        }
        if (isActive()) {
            dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, message);
        }
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    public void setHandlerThread(HandlerThread handlerThread) {
        this.handlerThread = handlerThread;
    }

    public MessageCacheHelper getMessageCacheHelper() {
        return messageCacheHelper;
    }

    public void setMessageCacheHelper(MessageCacheHelper messageCacheHelper) {
        this.messageCacheHelper = messageCacheHelper;
    }
}

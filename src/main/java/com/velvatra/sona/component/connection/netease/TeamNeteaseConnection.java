package com.velvatra.sona.component.connection.netease;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.driver.RoomDriver;

import java.util.List;

public class TeamNeteaseConnection extends NeteaseConnection {

    /**
     * Held in a field so the same instance can be unregistered.
     */
    private Observer<List<IMMessage>> messageObserver;

    public TeamNeteaseConnection(RoomDriver ownerRoomDriver) {
        super(ownerRoomDriver);
        messageObserver = message -> handleMessages(message);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.TEAM;
    }

    @Override
    public void assembling() {
        super.assembling();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        // Success is dispatched as soon as the observer is registered, without any server round
        // trip.
        if(isActive()) {
            dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
        }
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    private void handleMessages(List message) {
        // The SDK list is passed on as received, without the copy the chat-room variant makes.
        onMessagesReceived(message);
    }

}

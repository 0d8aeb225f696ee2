// Stand-in for the NIM SDK's chat room event observers.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.LocalObservers;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

import java.util.List;

/**
 * Unlike the SDK, where this is an interface obtained through its service lookup, here it is a
 * class whose registrations go into static lists shared by every instance.
 */
public class ChatRoomServiceObserver {
    static final LocalObservers<ChatRoomStatusChangeData> onlineStatus = new LocalObservers<>();
    static final LocalObservers<ChatRoomKickOutEvent> kickOut = new LocalObservers<>();
    static final LocalObservers<List<ChatRoomMessage>> receiveMessage = new LocalObservers<>();
    static final LocalObservers<ChatRoomMessage> msgStatus = new LocalObservers<>();
    static final LocalObservers<AttachmentProgress> attachmentProgress = new LocalObservers<>();

    ChatRoomServiceObserver() {
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        onlineStatus.observe(observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOut.observe(observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        msgStatus.observe(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        attachmentProgress.observe(observer, register);
    }
}

// Stand-in for the NIM SDK's message event observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalObservers;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Unlike the NIM SDK, where MsgServiceObserve is an interface obtained through
 * NIMClient.getService, this stub is a class with a package-private constructor, and its observer
 * lists are static fields, so every instance shares the same registrations.
 */
public class MsgServiceObserve {
    static final LocalObservers<List<IMMessage>> receiveMessage = new LocalObservers<>();
    static final LocalObservers<IMMessage> msgStatus = new LocalObservers<>();
    /** Read receipts come from the other side of a session, which is never on this device. */
    static final LocalObservers<List<MessageReceipt>> messageReceipt = new LocalObservers<>();
    static final LocalObservers<AttachmentProgress> attachmentProgress = new LocalObservers<>();
    static final LocalObservers<List<RecentContact>> recentContact = new LocalObservers<>();
    static final LocalObservers<RecentContact> recentContactDeleted = new LocalObservers<>();
    static final LocalObservers<CustomNotification> customNotification = new LocalObservers<>();

    MsgServiceObserve() {
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.observe(observer, register);
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        messageReceipt.observe(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        attachmentProgress.observe(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContact.observe(observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentContactDeleted.observe(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.observe(observer, register);
    }
}

/*
 * A text chat item. It copies the sender identity, badge array, VIP icon and bubble image from the
 * attachment, and TxtMsgPackager builds its content.
 */
package com.elralix.chatroom.im.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.im.attachment.TextAttachment;

import java.util.Map;

/**
 * 文本消息
 */
public class CRoomTextMessage extends CRoomMessage {

    private Map<String, Object> extras;
    private int[] identityArray;
    private String diamondVipIcon;


    /**
     * Leaves every field unset, so the item is not ready and its content is null.
     */
    public CRoomTextMessage() {

    }

    public CRoomTextMessage(TextAttachment attachment) {
        AppMethodBeat.i(9417);
        // Set before the fields are copied, so any attachment marks the item as showable.
        ready = true;
        this.attachment = attachment;
        this.accId = attachment.getAccId();
        this.nickname = attachment.getUserNickname();
        this.avatar = attachment.getAvatar();
        this.identityArray = attachment.getIdentityArray();
        this.uid = attachment.getUid();
        this.diamondVipIcon = attachment.getDiamondVipIcon();
        content = TxtMsgPackager.buildContentSpan(attachment);
        bubbleImg = attachment.getMsgBubbleImg();
        AppMethodBeat.o(9417);
    }

    public int[] getIdentityArray() {
        // Never returns null: a missing array gives a new empty array.
        return identityArray == null ? new int[0] : identityArray;
    }

    public String getDiamondVipIcon() {
        return diamondVipIcon;
    }

    @Override
    public int getItemType() {
        // Item type 0 is used only by text messages here.
        return 0;
    }
}

/*
 * Wraps an emoji attachment as a chat item. The constructor copies the sender identity, identity
 * badges, VIP icon and bubble image from the attachment and marks the item ready. Its content is
 * the fixed placeholder "表情消息", while the emoji URL and result list are read from the attachment
 * on each call.
 */
package com.elralix.chatroom.im.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.im.attachment.EmojiAttachment;
import com.mivomex.common.util.SpanUtils;

import java.util.List;

/**
 * 表情消息
 */
public class CRoomEmojiMessage extends CRoomMessage {

    private EmojiAttachment emojiAttachment;

    private int[] identityArray;
    private String diamondVipIcon;


    public CRoomEmojiMessage(EmojiAttachment attachment) {
        AppMethodBeat.i(9409);
        this.emojiAttachment = attachment;
        // Set unconditionally, so every emoji message is shown whatever the attachment holds.
        ready = true;
        this.attachment = emojiAttachment;
        this.accId = emojiAttachment.getAccId();
        this.uid = emojiAttachment.getUid();
        this.avatar = emojiAttachment.avatar;
        this.nickname = emojiAttachment.nickname;
        this.identityArray = attachment.getIdentityArray();
        this.diamondVipIcon = attachment.diamondVipIcon;
        content = new SpanUtils().append("表情消息").create();
        bubbleImg = attachment.msgBubbleImg;
        AppMethodBeat.o(9409);
    }

    @Override
    public String getEmotionUrl() {
        return emojiAttachment.emotionUrl;
    }

    public int[] getIdentityArray() {
        // Never returns null: a missing array yields a new empty array on each call.
        return identityArray == null ? new int[0] : identityArray;
    }

    @Override
    public List<String> getResultList() {
        AppMethodBeat.i(9410);
        // Delegates to the attachment and returns whatever list it holds, replacing the base
        // class's null.
        List<String> resultArray = emojiAttachment.getResultArray();
        AppMethodBeat.o(9410);
        return resultArray;
    }

    public String getDiamondVipIcon() {
        return diamondVipIcon;
    }

    @Override
    public int getItemType() {
        // Item type 1 is used only by emoji messages here.
        return 1;
    }
}

/*
 * A reward item. It takes the sender uid, avatar and nickname from the attachment, and
 * TxtMsgPackager builds its content. The payload is the gift image URL resized to a 30dp square.
 */
package com.elralix.chatroom.im.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.im.attachment.RewardMsgAttachment;
import com.elralix.chatroom.util.FormatUtils;
import com.velvatra.util.base.ScreenUtil;

public class CRoomRewardMessage extends CRoomMessage {

    private RewardMsgAttachment rewardAttachment;

    public CRoomRewardMessage(RewardMsgAttachment attachment) {
        AppMethodBeat.i(9415);
        rewardAttachment = attachment;
        ready = true;
        uid = rewardAttachment.uid;
        avatar = rewardAttachment.fromAvatar;
        nickname = rewardAttachment.fromNickname;
        content = TxtMsgPackager.buildContentSpan(attachment);

        // 30dp converted to pixels, used for both sides; for example, at a density of 3 this gives
        // 90 by 90.
        int width = ScreenUtil.dp2px(30.0F);
        int height = width;

        String giftImgUrl = FormatUtils.resizeImageUrl(attachment.giftImg, width, height);
        payload = giftImgUrl;
        AppMethodBeat.o(9415);
    }

    public RewardMsgAttachment getRewardAttachment() {
        return rewardAttachment;
    }

    @Override
    public int getItemType() {
        // Type 5 is shared with the red-packet message.
        return 5;
    }

}

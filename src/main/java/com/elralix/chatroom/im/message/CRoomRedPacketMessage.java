/*
 * Builds a red-packet announcement item. The sender nickname is shown in white, followed by a blue
 * suffix for a world or ordinary packet. It ends with a clickable "查看红包详情>" link that opens the
 * record screen for this packet id. The packet's cover URL is kept as the payload.
 */
package com.elralix.chatroom.im.message;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.im.attachment.RedPacketAttachment;
import com.elralix.chatroom.main.redpacket.RedPacketRecordActivity;
import com.mivomex.common.util.SpanUtils;
import com.velvatra.util.base.ResourceUtils;

/**
 * 红包消息
 */
public class CRoomRedPacketMessage extends CRoomMessage {

    public CRoomRedPacketMessage(final RedPacketAttachment attachment) {
        AppMethodBeat.i(9414);
        payload = attachment.getCoverUrl();
        // isWorld both chooses the suffix text and is passed to the record screen on click.
        final boolean isWorld = attachment.isWorldPacket();
        SpanUtils spanUtils = new SpanUtils();
        String nickName = attachment.getNickname();
        // Declared final so the anonymous click span can capture it.
        final String packetId = attachment.getPacketId();
        String suffix = isWorld ? " 在房间发了一个世界红包，快去抢吧！" : " 在房间发了一个红包，快去抢吧！";
        spanUtils.append(nickName).setForegroundColor(ResourceUtils.getColor(R.color.color_chatroom_msg_white))
                .append(suffix).setForegroundColor(ResourceUtils.getColor(R.color.color_chatroom_msg_blue))
                .append("查看红包详情>")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppMethodBeat.i(9412);
                        // The screen is started from the clicked view's context, so no context is
                        // stored on the message.
                        RedPacketRecordActivity.Companion.start(widget.getContext(), packetId, isWorld);
                        AppMethodBeat.o(9412);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        AppMethodBeat.i(9413);
                        // Replaces the default link look: blue text and no underline, so the link
                        // matches the suffix colour.
                        ds.setColor(ResourceUtils.getColor(R.color.color_chatroom_msg_blue));
                        ds.setUnderlineText(false);
                        AppMethodBeat.o(9413);
                    }
                });
        this.content = spanUtils.create();
        AppMethodBeat.o(9414);
    }

    /**
     * Always ready, since the constructor never sets the inherited flag.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getItemType() {
        // Type 5 is shared with CRoomRewardMessage.
        return 5;
    }
}

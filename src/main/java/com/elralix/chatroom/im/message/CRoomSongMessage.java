/*
 * A song-order item. It keeps the attachment, is always ready, and shows the fixed text "待唱列表" as
 * content.
 */
package com.elralix.chatroom.im.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.im.attachment.SongOrderAttachment;
import com.mivomex.common.util.SpanUtils;

/**
 * 房间点歌消息
 */
public class CRoomSongMessage extends CRoomMessage {
    private int[] identityArray;
    private String orderTag;

    public CRoomSongMessage(SongOrderAttachment attachment) {
        AppMethodBeat.i(9416);
        ready = true;
        this.attachment = attachment;
        this.content = new SpanUtils().append("待唱列表").create();
        AppMethodBeat.o(9416);
    }

    @Override
    public int getItemType() {
        // Item type 7 is used only by song messages here.
        return 7;
    }
}

/*
 * Builds the chat room message list adapter by registering one view delegate per message view
 * type, so each row is drawn by the delegate whose integer key matches that item's type. The
 * delegates are fixed at construction and shared by every row of their type. The adapter adds only
 * a helper for finding the last row position.
 */
package com.elralix.chatroom.ui.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.im.message.CRoomMessage;
import com.elralix.chatroom.ui.msg.viewholder.FollowActionMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleGameResultMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleNobleCardMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleNobleTextMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleNobleTextWithIconVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleRoomActivityMsgVh;
import com.elralix.chatroom.ui.msg.viewholder.SimpleRoomEmojiMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleRoomTextMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleSongOrderMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleTextJoinWithIconMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleTipMsgVH;
import com.elralix.chatroom.ui.msg.viewholder.SimpleTxtMsgWithImgVH;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class SimpleRoomMsgAdapter extends BaseMultiItemQuickAdapter<CRoomMessage, BaseViewHolder> {

    public SimpleRoomMsgAdapter(List<CRoomMessage> data) {
        super(data);
        // The paired i and o calls with the same number mark entry to and exit from the
        // constructor body.
        AppMethodBeat.i(9608);
        // Registration happens in the constructor, before the list is bound, because each row is
        // matched to a delegate by the type number its message reports. For example, a message of
        // type 1 is drawn by the emoji delegate.
        addItemViewDelegate(0, SimpleRoomTextMsgVH.newInstance());
        addItemViewDelegate(1, SimpleRoomEmojiMsgVH.create());
        addItemViewDelegate(2, SimpleTextJoinWithIconMsgVH.newInstance());
        addItemViewDelegate(4, SimpleTipMsgVH.create());
        addItemViewDelegate(5, SimpleTxtMsgWithImgVH.create2());
        addItemViewDelegate(6, SimpleGameResultMsgVH.create());
        addItemViewDelegate(7, SimpleSongOrderMsgVH.newInstance());
        addItemViewDelegate(8, FollowActionMsgVH.create());
        addItemViewDelegate(9, SimpleRoomActivityMsgVh.newInstance());
        addItemViewDelegate(10, SimpleNobleTextMsgVH.create());
        addItemViewDelegate(11, SimpleNobleTextWithIconVH.newInstance());
        addItemViewDelegate(12, SimpleNobleCardMsgVH.create());

        AppMethodBeat.o(9608);
    }

    /**
     * Position of the last row, header and footer rows included; -1 when the list is empty.
     */
    public int getLastPosition() {
        return getItemCount() - 1;
    }

}

/*
 * Turns a command model into a chat-room list item. dispatch copies the sender's identity from the
 * model and reads the command. Seat commands with complete user info get a one-line seat
 * description as content. The select-result command instead posts a separate message to the shared
 * MessageListTransit list and leaves this item not ready. The inherited ready flag tells callers
 * whether to show this item. command stays null until dispatch runs, so call dispatch before
 * getCommand. Every exit path closes the AppMethodBeat.i call it opened with the matching o call.
 */
package com.elralix.chatroom.im.message;

import android.graphics.Color;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.Command;
import com.elralix.chatroom.R;
import com.elralix.chatroom.entity.ApiUserInfo;
import com.elralix.chatroom.im.CMDModel;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.main.middle.MessageListTransit;
import com.elralix.chatroom.util.CommonUtils;
import com.mivomex.common.util.SpanUtils;
import com.velvatra.util.base.ResourceUtils;

/**
 * 聊天室指令消息
 */
public class CRoomCommandMessage extends CRoomMessage {

    private Command command;
    /**
     * Starts true and is only ever set to false, by isUserInfoValid, so one failed check keeps it
     * false for the life of the object.
     */
    private boolean valid = true;
    private CMDModel cmdModel;

    public CRoomCommandMessage(CMDModel cmdModel) {
        this.cmdModel = cmdModel;
    }

    public void dispatch(ChatRoomDriver chatRoomDriver) {
        AppMethodBeat.i(9406);
        // A null or UNKNOWN command returns early, so ready keeps its default of false and the
        // item is hidden.
        this.command = cmdModel.getCommand();
        ApiUserInfo userInfo = cmdModel.getUserInfo();
        this.accId = userInfo.getAccId();
        this.nickname = userInfo.getNickname();
        this.avatar = userInfo.getAvatar();
        this.uid = userInfo.getUid();
        if (command == null || command == Command.UNKNOWN) {
            AppMethodBeat.o(9406);
            return;
        }
        // ready is set true first; every branch except a seat command with valid user info resets
        // it to false.
        ready = true;
        switch (command) {
            case ACCEPT_SPEAK:
            case SPEAK_BY_SELF:
            case SPEAK_BY_HOST:
            case SPEAK_FINISHED:
            case SPEAK_FINISHED_BY_HOST:
                // Seat commands need a non-empty uid and accId and an upper-seat index other than
                // -1; otherwise the item is hidden.
                if (!isUserInfoValid()) {
                    ready = false;
                } else {
                    // appendSeatUpDesc leaves content untouched when the description is empty, and
                    // ready stays true either way.
                    appendSeatUpDesc(cmdModel.getSeatUpDesc());
                }
                break;


            // This item is never shown for a select result; the result text is posted as its own
            // message.
            case PUBLISH_SELECT_RESULT:
                ready = false;
                publishSelectResult(chatRoomDriver);
                break;
            default:
                ready = false;
        }
        AppMethodBeat.o(9406);
    }

    private boolean isUserInfoValid() {
        AppMethodBeat.i(9407);
        ApiUserInfo userInfo = cmdModel.getUserInfo();
        // Any one failing check clears valid; the result is read from the field, so an earlier
        // failure also counts.
        if (TextUtils.isEmpty(cmdModel.getUserInfo().getUid()) ||
                TextUtils.isEmpty(cmdModel.getUserInfo().getAccId()) ||
                cmdModel.getUpSeatIndex() == -1) {
            valid = false;
        }
        boolean pre = valid;
        AppMethodBeat.o(9407);
        return pre;
    }


    /**
     * 发布心动对象结果
     */
    private void publishSelectResult(ChatRoomDriver chatRoomDriver) {
        AppMethodBeat.i(9406);
        ApiUserInfo source = cmdModel.getUserInfo();
        ApiUserInfo target = cmdModel.getSelectedUserInfo();
        // A null selected user posts nothing and leaves content unchanged.
        if (target == null) {
            AppMethodBeat.o(9406);
            return;
        }
        int white = ResourceUtils.getColor(R.color.color_chatroom_msg_white);
        int blue = ResourceUtils.getColor(R.color.color_chatroom_msg_blue);
        SpanUtils spanUtils = new SpanUtils();
        // The in-love flag chooses the congratulation text with an icon message
        // (CRoomTxtWithImgMessage); otherwise a plain tip message is posted.
        if (CommonUtils.isOneFlag(cmdModel.getInLove())) {
            spanUtils.append("恭喜 ").setForegroundColor(blue);
            spanUtils.append("" + source.getNickname()).setForegroundColor(white);
            spanUtils.append(" 和 ").setForegroundColor(blue);
            spanUtils.append("" + target.getNickname()).setForegroundColor(white);
            spanUtils.append(" 牵手成功，让我们见证他们幸福的开端").setForegroundColor(blue);
            // content is also stored on this item, and the posted message is built from the same
            // span.
            content = spanUtils.create();
            MessageListTransit.INSTANCE.appendMessage(new CRoomTxtWithImgMessage(content, ResourceUtils.getDrawable(R.drawable.chatroom_icon_txt_msg_in_love)));
        } else {
            // A null or empty nickname means no partner was chosen, so the "not chosen" text
            // below is posted instead.
            if (!TextUtils.isEmpty(target.getNickname())) {
                spanUtils.append("" + source.getNickname()).setForegroundColor(white);
                spanUtils.append(" 的心动对象为 ").setForegroundColor(blue);
                spanUtils.append("" + target.getNickname()).setForegroundColor(white);
                content = spanUtils.create();
                MessageListTransit.INSTANCE.appendMessage(new CRoomTipMessage(content));
            } else {
                spanUtils.append("" + source.getNickname()).setForegroundColor(white);
                spanUtils.append(" 未选择心动对象").setForegroundColor(blue);
                content = spanUtils.create();
                MessageListTransit.INSTANCE.appendMessage(new CRoomTipMessage(content));
            }
        }
        AppMethodBeat.o(9406);
    }


    // 上麦文案获取
    private void appendSeatUpDesc(String desc) {
        AppMethodBeat.i(9408);
        if (TextUtils.isEmpty(desc)) {
            AppMethodBeat.o(9408);
            return;
        }
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.setDefaultColor(Color.WHITE);
        // The description is blue; the trailing space falls back to the default white.
        spanUtils.append(desc).setForegroundColor(ResourceUtils.getColor(R.color.color_chatroom_msg_blue));
        spanUtils.append(" ");
        content = spanUtils.create();
        AppMethodBeat.o(9408);
    }

    public CMDModel getCmdModel() {
        return cmdModel;
    }


    public Command getCommand() {
        return command;
    }

    @Override
    public int getItemType() {
        // Item type 4 is shared with CRoomTipMessage, so the list adapter treats both as one view
        // type.
        return 4;
    }
}

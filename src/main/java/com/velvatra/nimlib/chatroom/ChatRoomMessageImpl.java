/*
 * Wraps an SDK ChatRoomMessage as the app's IChatRoomMessage, taking general message behavior from
 * MessageImpl and adding chat-room-only data. Each chat room accessor first recovers the SDK
 * object through getChatRoomMessage, which downcasts the message held by the parent, and falls
 * back to null, false or a no-op when that yields nothing. Extensions and configs are converted
 * between SDK and app types by ConvertUtils in each direction.
 */
package com.velvatra.nimlib.chatroom;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.chatroom.model.ChatRoomMessageExtension;
import com.velvatra.imservice.chatroom.model.CustomChatRoomMessageConfig;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

public final class ChatRoomMessageImpl extends MessageImpl implements IChatRoomMessage {

    public ChatRoomMessageImpl(ChatRoomMessage msg) {
        super(msg);
    }

    /**
     * 获取NIM ChatRoomMessage 对象
     */
    public ChatRoomMessage getChatRoomMessage() {
        AppMethodBeat.i(28916);
        IMMessage message = getMessage();
        // instanceof is false for null, so a missing message also falls through and returns null.
        if (message instanceof ChatRoomMessage) {
            ChatRoomMessage retMsg = (ChatRoomMessage) message;
            AppMethodBeat.o(28916);
            return retMsg;
        }

        AppMethodBeat.o(28916);
        return null;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        AppMethodBeat.i(28917);
        ChatRoomMessage message = getChatRoomMessage();
        if (message == null) {
            AppMethodBeat.o(28917);
            return null;
        }

        // Converted anew on every call and not cached here.
        ChatRoomMessageExtension result = ConvertUtils.toChatRoomMessageExtension(message.getChatRoomMessageExtension());
        AppMethodBeat.o(28917);
        return result;
    }

    @Override
    public CustomChatRoomMessageConfig getChatRoomConfig() {
        AppMethodBeat.i(28918);
        ChatRoomMessage message = getChatRoomMessage();
        if (message == null) {
            AppMethodBeat.o(28918);
            return null;
        }

        CustomChatRoomMessageConfig result = ConvertUtils.toCustomChatRoomMessageConfig(message.getChatRoomConfig());
        AppMethodBeat.o(28918);
        return result;
    }

    @Override
    public void setChatRoomConfig(CustomChatRoomMessageConfig config) {
        AppMethodBeat.i(28919);
        ChatRoomMessage message = getChatRoomMessage();
        if (message != null) {
            // Converts the app config to the SDK type and stores it on the wrapped message; if
            // there is no chat room message the config is dropped silently.
            message.setChatRoomConfig(ConvertUtils.toNimCustomChatRoomMessageConfig(config));
        }
        AppMethodBeat.o(28919);
    }

    @Override
    public boolean isHighPriorityMessage() {
        AppMethodBeat.i(28920);
        ChatRoomMessage message = getChatRoomMessage();
        if (message != null) {
            boolean highPriorityMessage = message.isHighPriorityMessage();
            AppMethodBeat.o(28920);
            return highPriorityMessage;
        }

        AppMethodBeat.o(28920);
        // Defaults to false when no chat room message is present.
        return false;
    }
}

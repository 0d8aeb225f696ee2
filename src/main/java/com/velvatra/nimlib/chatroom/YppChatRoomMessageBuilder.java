/*
 * Singleton factory that builds chat room messages through the SDK's ChatRoomMessageBuilder and
 * returns each one wrapped in a ChatRoomMessageImpl, so callers deal only with IChatRoomMessage.
 * App-level MsgAttachment objects are adapted with MsgAttachmentImpl before they reach the SDK.
 * The single instance is created lazily by the Inner holder on the first getInstance call. Each
 * factory method maps one interface operation to one SDK builder call, with the extra ext variants
 * passing that string through to the matching SDK overload.
 */
package com.velvatra.nimlib.chatroom;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.chatroom.IMChatRoomMessageBuilder;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;

import java.io.File;

public class YppChatRoomMessageBuilder implements IMChatRoomMessageBuilder {

    /**
     * Initialization-on-demand holder: the JVM runs the static block once, when getInstance first
     * touches Inner, and class initialization is synchronized, so exactly one builder is created
     * without explicit locking.
     */
    private static class Inner {
        private static final YppChatRoomMessageBuilder INSTANCE;

        static {
            AppMethodBeat.i(28921);
            INSTANCE = new YppChatRoomMessageBuilder();
            AppMethodBeat.o(28921);
        }

        private Inner() {
            AppMethodBeat.i(28921);
            AppMethodBeat.o(28921);
        }
    }

    public static YppChatRoomMessageBuilder getInstance() {
        AppMethodBeat.i(28922);
        YppChatRoomMessageBuilder inner = Inner.INSTANCE;
        AppMethodBeat.o(28922);
        return inner;
    }

    /**
     * Private so that getInstance is the only way to obtain a builder.
     */
    private YppChatRoomMessageBuilder() {
    }

    @Override
    public IChatRoomMessage createCustomMessage(String roomId, String message) {
        AppMethodBeat.i(28923);
        // Uses the SDK chat room text message builder, passing the string as given.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, message));
        AppMethodBeat.o(28923);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAttachmentMessage(String roomId, MsgAttachment msgAttachment) {
        AppMethodBeat.i(28924);
        // The app attachment is wrapped in a new MsgAttachmentImpl per message so the SDK custom
        // message builder receives a type it accepts.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, new MsgAttachmentImpl(msgAttachment)));
        AppMethodBeat.o(28924);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAttachmentMessageWithExt(String roomId, MsgAttachment msgAttachment, String ext) {
        AppMethodBeat.i(28925);
        // Same as createAttachmentMessage, with ext passed to the SDK overload.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, new MsgAttachmentImpl(msgAttachment), ext));
        AppMethodBeat.o(28925);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createImageMessage(String roomId, File file, String displayName) {
        AppMethodBeat.i(28926);
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomImageMessage(roomId, file, displayName));
        AppMethodBeat.o(28926);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createImageMessageWithExt(String roomId, File file, String displayName, String ext) {
        AppMethodBeat.i(28927);
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomImageMessage(roomId, file, displayName, ext));
        AppMethodBeat.o(28927);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAudioMessage(String roomId, File file, long duration) {
        AppMethodBeat.i(28928);
        // The duration goes to the SDK builder unchanged; no unit conversion is done here.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomAudioMessage(roomId, file, duration));
        AppMethodBeat.o(28928);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAudioMessageWithExt(String roomId, File file, long duration, String ext) {
        AppMethodBeat.i(28929);
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomAudioMessage(roomId, file, duration, ext));
        AppMethodBeat.o(28929);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createLocationMessage(String roomId, double latitude, double longitude, String address) {
        AppMethodBeat.i(28930);
        // Coordinates and address go straight to the SDK location builder; no range checks are
        // made here.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomLocationMessage(roomId, latitude, longitude, address));
        AppMethodBeat.o(28930);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createVideoMessage(String roomId, File file, long duration, int width, int height, String displayName) {
        AppMethodBeat.i(28931);
        // Width, height and duration are passed to the SDK unchanged, in the order the SDK method
        // expects.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomVideoMessage(roomId, file, duration, width, height, displayName));
        AppMethodBeat.o(28931);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createVideoMessageWithExt(String roomId, File file, long duration, int width, int height, String displayName, String ext) {
        AppMethodBeat.i(28932);
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomVideoMessage(roomId, file, duration, width, height, displayName, ext));
        AppMethodBeat.o(28932);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createEmojiMessage(String roomId, File file, String displayName) {
        AppMethodBeat.i(28926);
        // Emoji messages are built as SDK file messages from the given file and display name.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomFileMessage(roomId, file, displayName));
        AppMethodBeat.o(28926);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createEmojiMessageWithExt(String roomId, File file, String displayName, String ext) {
        AppMethodBeat.i(28927);
        // Same as createEmojiMessage, with ext passed to the SDK file message overload.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomFileMessage(roomId, file, displayName, ext));
        AppMethodBeat.o(28927);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createTextMessage(String text) {
        AppMethodBeat.i(28933);
        // Builds an SDK tip message; unlike the other methods it takes no room id.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createTipMessage(text));
        AppMethodBeat.o(28933);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createCustomMessageWithPayload(String roomId, String fromRobotAccount, String responseForMessageId, String response, String requestType, String requestTarget, String requestParams) {
        AppMethodBeat.i(28934);
        // Builds an SDK robot message; every argument is passed through in the same order.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createRobotMessage(roomId, fromRobotAccount, responseForMessageId, response, requestType, requestTarget, requestParams));
        AppMethodBeat.o(28934);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createTimedMessage(String roomId, long timeTag) {
        AppMethodBeat.i(28935);
        // Builds an empty chat room message for the room, carrying the given time tag.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createEmptyChatRoomMessage(roomId, timeTag));
        AppMethodBeat.o(28935);
        return iChatRoomMessage;
    }

    /**
     * 包装成新对象
     */
    private static IChatRoomMessage wrapMessage(ChatRoomMessage message) {
        AppMethodBeat.i(28936);
        ChatRoomMessageImpl chatRoomMessage = new ChatRoomMessageImpl(message);
        AppMethodBeat.o(28936);
        return chatRoomMessage;
    }
}

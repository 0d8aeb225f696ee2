// Stand-in for the NIM SDK's builder of chat room messages.
package com.netease.nimlib.sdk.chatroom;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return create(roomId, MsgTypeEnum.custom, attachment, null);
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment, String ext) {
        return create(roomId, MsgTypeEnum.custom, attachment, ext);
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return createChatRoomImageMessage(roomId, file, displayName, null);
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName, String ext) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setFile(file, displayName);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the header is decoded, so no bitmap is held; a file that cannot be decoded leaves
        // both sizes at -1, which the next lines store as 0.
        BitmapFactory.decodeFile(file.getPath(), bounds);
        attachment.setWidth(Math.max(bounds.outWidth, 0));
        attachment.setHeight(Math.max(bounds.outHeight, 0));
        return create(roomId, MsgTypeEnum.image, attachment, ext);
    }

    public static ChatRoomMessage createChatRoomAudioMessage(String roomId, File file, long duration) {
        return createChatRoomAudioMessage(roomId, file, duration, null);
    }

    public static ChatRoomMessage createChatRoomAudioMessage(String roomId, File file, long duration, String ext) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setFile(file, null);
        attachment.setDuration(duration);
        return create(roomId, MsgTypeEnum.audio, attachment, ext);
    }

    public static ChatRoomMessage createChatRoomLocationMessage(String roomId, double latitude, double longitude, String address) {
        LocationAttachment attachment = new LocationAttachment();
        attachment.setLatitude(latitude);
        attachment.setLongitude(longitude);
        attachment.setAddress(address);
        return create(roomId, MsgTypeEnum.location, attachment, null);
    }

    public static ChatRoomMessage createChatRoomVideoMessage(String roomId, File file, long duration, int width, int height, String displayName) {
        return createChatRoomVideoMessage(roomId, file, duration, width, height, displayName, null);
    }

    public static ChatRoomMessage createChatRoomVideoMessage(String roomId, File file, long duration, int width, int height, String displayName,
            String ext) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setFile(file, displayName);
        // Unlike the image builder, duration, width and height are taken as given and not read
        // from the file.
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        return create(roomId, MsgTypeEnum.video, attachment, ext);
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName) {
        return createChatRoomFileMessage(roomId, file, displayName, null);
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName, String ext) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFile(file, displayName);
        return create(roomId, MsgTypeEnum.file, attachment, ext);
    }

    /** A tip shown in the room that is not sent anywhere; it has no room until one is set. */
    public static ChatRoomMessage createTipMessage(String text) {
        ChatRoomMessage message = new ChatRoomMessage(null, MsgTypeEnum.tip);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createRobotMessage(String roomId, String fromRobotAccount, String responseForMessageId, String response,
            String requestType, String requestTarget, String requestParams) {
        RobotAttachment attachment = new RobotAttachment(false, fromRobotAccount, responseForMessageId, response, requestType, null,
                requestTarget, requestParams);
        return create(roomId, MsgTypeEnum.robot, attachment, null);
    }

    /** A message with no content, stamped with the given time. */
    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.undef);
        message.setTime(time);
        return message;
    }

    /** The ext text travels in the remote extension under "ext". */
    private static ChatRoomMessage create(String roomId, MsgTypeEnum type, MsgAttachment attachment, String ext) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, type);
        message.setAttachment(attachment);
        // A null ext leaves the remote extension unset; any other, even empty, replaces it with a
        // new map that holds only the "ext" entry.
        if (ext != null) {
            Map<String, Object> extension = new HashMap<>();
            extension.put("ext", ext);
            message.setRemoteExtension(extension);
        }
        return message;
    }
}

/*
 * Declares factory methods that each take a contact id and return a new IChatRoomMessage built
 * from different content: text, location, timed, attachment, audio, video, image, emoji or custom
 * data. Most media kinds come in pairs, where the WithExt form takes the same arguments plus one
 * ext string.
 */
package com.velvatra.imservice.chatroom;

import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;

import java.io.File;

public interface IMChatRoomMessageBuilder {

    IChatRoomMessage createTextMessage(String contactId);
    /**
     * Note the argument order: longitude comes before latitude.
     */
    IChatRoomMessage createLocationMessage(String contactId, double longitude, double latitude, String venue);
    IChatRoomMessage createTimedMessage(String contactId, long timeStamp);
    IChatRoomMessage createAttachmentMessage(String contactId, MsgAttachment attachment);
    IChatRoomMessage createAttachmentMessageWithExt(String contactId, MsgAttachment attachment, String ext);
    IChatRoomMessage createAudioMessage(String contactId, File audioFile, long duration);
    IChatRoomMessage createVideoMessage(String contactId, File videoFile, long duration, int width, int height, String displayName);
    IChatRoomMessage createVideoMessageWithExt(String contactId,  File videoFile, long duration, int width, int height, String displayName, String ext);
    IChatRoomMessage createAudioMessageWithExt(String contactId, File audioFile, long duration, String ext);
    IChatRoomMessage createImageMessage(String contactId, File imgFile, String displayName);
    IChatRoomMessage createImageMessageWithExt(String contactId, File imgFile, String displayName, String ext);
    IChatRoomMessage createCustomMessage(String contactId, String data);
    /**
     * Builds a custom message from six separate strings, unlike createCustomMessage, which takes a
     * single data string.
     */
    IChatRoomMessage createCustomMessageWithPayload(String contactId, String content, String title,
                                                    String summary, String wapUrl, String flashUrl, String action);
    IChatRoomMessage createEmojiMessage(String contactId, File imgFile, String displayName);
    IChatRoomMessage createEmojiMessageWithExt(String contactId, File imgFile, String displayName, String ext);

}

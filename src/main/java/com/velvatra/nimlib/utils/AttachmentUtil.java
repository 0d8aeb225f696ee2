/*
 * Turns a nimlib attachment into an imservice MsgAttachment by testing its runtime type against a
 * fixed list and wrapping it in the matching Impl class. An attachment that already wraps an
 * imservice attachment is unwrapped instead of being wrapped again. A type outside the list falls
 * through to a BaseAttachment built from the attachment's JSON.
 */
package com.velvatra.nimlib.utils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomPartClearAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomRoomMemberInAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteAddAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteRemoveAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.nimlib.attachment.AudioAttachmentImpl;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.attachment.ChatRoomNotificationAttachmentImpl;
import com.velvatra.nimlib.attachment.ChatRoomPartClearAttachmentImpl;
import com.velvatra.nimlib.attachment.ChatRoomQueueChangeAttachmentImpl;
import com.velvatra.nimlib.attachment.ChatRoomRoomMemberInAttachmentImpl;
import com.velvatra.nimlib.attachment.ChatRoomTempMuteAddAttachmentImpl;
import com.velvatra.nimlib.attachment.ChatRoomTempMuteRemoveAttachmentImpl;
import com.velvatra.nimlib.attachment.FileAttachmentImpl;
import com.velvatra.nimlib.attachment.ImageAttachmentImpl;
import com.velvatra.nimlib.attachment.LocationAttachmentImpl;
import com.velvatra.nimlib.attachment.MemberChangeAttachmentImpl;
import com.velvatra.nimlib.attachment.MuteMemberAttachmentImpl;
import com.velvatra.nimlib.attachment.NotificationAttachmentImpl;
import com.velvatra.nimlib.attachment.RobotAttachmentImpl;
import com.velvatra.nimlib.attachment.UpdateTeamAttachmentImpl;
import com.velvatra.nimlib.attachment.VideoAttachmentImpl;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;

/**
 * 把云信附件包装成 imservice 的附件；认不出的附件保留原始 json
 */
public final class AttachmentUtil {

    private AttachmentUtil() {
    }

    /**
     * Gives the same result as convertAttachment; both names run one implementation.
     */
    public static MsgAttachment toMsgAttachment(com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment) {
        return convertAttachment(attachment);
    }

    public static MsgAttachment convertAttachment(com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment) {
        // Null in gives null out, before any instanceof test.
        if (attachment == null) {
            return null;
        }
        if (attachment instanceof MsgAttachmentImpl) {
            // Returns the object held in the wrapper's msgAttachment field rather than adding a
            // second wrapper around it.
            return ((MsgAttachmentImpl) attachment).msgAttachment;
        }
        // 子类在前，父类在后
        if (attachment instanceof ChatRoomPartClearAttachment) {
            // The first matching test wins. Each type must therefore come before any of its
            // supertypes in this list, and a new type belongs above its supertype.
            return new ChatRoomPartClearAttachmentImpl((ChatRoomPartClearAttachment) attachment);
        }
        if (attachment instanceof ChatRoomQueueChangeAttachment) {
            return new ChatRoomQueueChangeAttachmentImpl((ChatRoomQueueChangeAttachment) attachment);
        }
        if (attachment instanceof ChatRoomRoomMemberInAttachment) {
            return new ChatRoomRoomMemberInAttachmentImpl((ChatRoomRoomMemberInAttachment) attachment);
        }
        if (attachment instanceof ChatRoomTempMuteAddAttachment) {
            return new ChatRoomTempMuteAddAttachmentImpl((ChatRoomTempMuteAddAttachment) attachment);
        }
        if (attachment instanceof ChatRoomTempMuteRemoveAttachment) {
            return new ChatRoomTempMuteRemoveAttachmentImpl((ChatRoomTempMuteRemoveAttachment) attachment);
        }
        // Catches chat-room notifications that none of the more specific checks above matched.
        if (attachment instanceof ChatRoomNotificationAttachment) {
            return new ChatRoomNotificationAttachmentImpl<>((ChatRoomNotificationAttachment) attachment);
        }
        // The three team-related checks sit between the chat-room checks and the general
        // NotificationAttachment check, following the same ordering rule.
        if (attachment instanceof MuteMemberAttachment) {
            return new MuteMemberAttachmentImpl((MuteMemberAttachment) attachment);
        }
        if (attachment instanceof MemberChangeAttachment) {
            return new MemberChangeAttachmentImpl<>((MemberChangeAttachment) attachment);
        }
        if (attachment instanceof UpdateTeamAttachment) {
            return new UpdateTeamAttachmentImpl((UpdateTeamAttachment) attachment);
        }
        // Reached only by notification attachments that none of the checks above matched, which
        // get the generic notification wrapper.
        if (attachment instanceof NotificationAttachment) {
            return new NotificationAttachmentImpl<>((NotificationAttachment) attachment);
        }
        // Tested before FileAttachment, following the ordering rule above.
        if (attachment instanceof AudioAttachment) {
            return new AudioAttachmentImpl((AudioAttachment) attachment);
        }
        if (attachment instanceof ImageAttachment) {
            return new ImageAttachmentImpl((ImageAttachment) attachment);
        }
        if (attachment instanceof VideoAttachment) {
            return new VideoAttachmentImpl((VideoAttachment) attachment);
        }
        // Generic file wrapper for file attachments of no more specific type listed above.
        if (attachment instanceof FileAttachment) {
            return new FileAttachmentImpl<>((FileAttachment) attachment);
        }
        if (attachment instanceof LocationAttachment) {
            return new LocationAttachmentImpl((LocationAttachment) attachment);
        }
        // Last specific case; anything past this point has no dedicated wrapper.
        if (attachment instanceof RobotAttachment) {
            return new RobotAttachmentImpl((RobotAttachment) attachment);
        }
        // Fallback for any other type, including custom attachments not wrapped in
        // MsgAttachmentImpl. toJson(false) supplies the JSON text that BaseAttachment keeps.
        return new BaseAttachment(attachment.toJson(false));
    }
}

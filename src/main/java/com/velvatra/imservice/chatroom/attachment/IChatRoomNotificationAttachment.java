/*
 * Chat room notification attachment adding the target accounts and their nicks as lists, the
 * operator and its nick, and an extension map.
 */
package com.velvatra.imservice.chatroom.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 聊天室通知消息附件
 */
public interface IChatRoomNotificationAttachment extends INotificationAttachment {

    ArrayList<String> getTargets();

    ArrayList<String> getTargetNicks();

    String getOperator();

    String getOperatorNick();

    Map<String, Object> getExtension();
}

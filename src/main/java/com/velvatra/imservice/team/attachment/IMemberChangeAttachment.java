/*
 * Notification attachment that exposes its targets as an ArrayList of Strings and an extension
 * map.
 */
package com.velvatra.imservice.team.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 群成员变动通知
 */
public interface IMemberChangeAttachment extends INotificationAttachment {

    ArrayList<String> getTargets();

    Map<String, Object> getExtension();
}

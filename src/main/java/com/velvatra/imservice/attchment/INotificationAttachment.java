/*
 * Notification attachment that fills itself from a JSON string or an already parsed JSONObject and
 * carries a settable notification type.
 */
package com.velvatra.imservice.attchment;

import com.velvatra.imservice.constant.NotificationTypeEnum;

import org.json.JSONObject;

/**
 * 通知类消息附件
 */
public interface INotificationAttachment extends MsgAttachment {

    void fromJson(String data);

    void parse(JSONObject data);

    NotificationTypeEnum getType();

    void setType(NotificationTypeEnum type);
}

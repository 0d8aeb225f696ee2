/*
 * Team-update attachment offering both a single field with its value and a map of every updated
 * field to its value.
 */
package com.velvatra.imservice.team.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;
import com.velvatra.imservice.team.constant.TeamFieldEnum;

import java.util.Map;

/**
 * 群资料更新通知
 */
public interface IUpdateTeamAttachment extends INotificationAttachment {

    Object getValue();

    TeamFieldEnum getField();

    Map<TeamFieldEnum, Object> getUpdatedFields();
}

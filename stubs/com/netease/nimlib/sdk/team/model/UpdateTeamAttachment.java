// Stand-in for the NIM SDK's team update notification; there are no teams here, so none arrives.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateTeamAttachment extends NotificationAttachment {
    private final Map<TeamFieldEnum, Object> updatedFields = new LinkedHashMap<>();

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    /** The first updated field. */
    public TeamFieldEnum getField() {
        return updatedFields.isEmpty() ? null : updatedFields.keySet().iterator().next();
    }

    public Object getValue() {
        TeamFieldEnum field = getField();
        return field == null ? null : updatedFields.get(field);
    }
}

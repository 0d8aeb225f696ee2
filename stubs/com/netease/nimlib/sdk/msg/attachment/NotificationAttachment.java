// Stand-in for the NIM SDK's notification attachment: {"id": type, "data": {...}}.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type = NotificationType.undefined;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    /** Reads the "data" part written by toJson. */
    public void parse(JSONObject data) {
        read(data);
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject data = new JSONObject();
            write(data);
            return new JSONObject().put("id", type == null ? 0 : type.getValue()).put("data", data).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    protected void write(JSONObject data) throws JSONException {
    }

    protected void read(JSONObject data) {
    }
}

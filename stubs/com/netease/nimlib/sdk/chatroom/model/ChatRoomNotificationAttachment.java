// Stand-in for the NIM SDK's chat room notification: who did it, to whom, and its extension.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private String operator;
    private String operatorNick;
    private ArrayList<String> targets = new ArrayList<>();
    private ArrayList<String> targetNicks = new ArrayList<>();
    private Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, ChatRoomMember operator, List<ChatRoomMember> targets,
            Map<String, Object> extension) {
        setType(type);
        if (operator != null) {
            this.operator = operator.getAccount();
            this.operatorNick = operator.getNick();
        }
        if (targets != null) {
            for (ChatRoomMember target : targets) {
                this.targets.add(target.getAccount());
                this.targetNicks.add(target.getNick());
            }
        }
        this.extension = extension;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    protected void write(JSONObject data) throws JSONException {
        data.put("operator", operator);
        data.put("opeNick", operatorNick);
        data.put("target", new JSONArray(targets));
        data.put("tarNick", new JSONArray(targetNicks));
        if (extension != null) {
            data.put("ext", new JSONObject(extension));
        }
    }

    @Override
    protected void read(JSONObject data) {
        operator = data.optString("operator", null);
        operatorNick = data.optString("opeNick", null);
        targets = strings(data.optJSONArray("target"));
        targetNicks = strings(data.optJSONArray("tarNick"));
        JSONObject ext = data.optJSONObject("ext");
        if (ext != null) {
            extension = new HashMap<>();
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extension.put(key, ext.opt(key));
            }
        }
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i, null));
        }
        return list;
    }
}

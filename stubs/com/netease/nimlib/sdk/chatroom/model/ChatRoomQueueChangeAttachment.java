// Stand-in for the NIM SDK's notification that the room queue changed.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private final ChatRoomQueueChangeType changeType;
    private final String key;
    private final String content;
    private final Map<String, String> contentMap;

    public ChatRoomQueueChangeAttachment(ChatRoomMember operator, ChatRoomQueueChangeType changeType, String key, String content,
            Map<String, String> contentMap) {
        super(changeType == ChatRoomQueueChangeType.BATCH_UPDATE ? NotificationType.ChatRoomQueueBatchChange
                : NotificationType.ChatRoomQueueChange, operator, null, null);
        this.changeType = changeType;
        this.key = key;
        this.content = content;
        this.contentMap = contentMap;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return changeType;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    /** The changed entries of a batch update. */
    public Map<String, String> getContentMap() {
        return contentMap;
    }

    @Override
    protected void write(JSONObject data) throws JSONException {
        super.write(data);
        data.put("queueChange", changeType.name());
        data.put("key", key);
        data.put("content", content);
        if (contentMap != null) {
            data.put("kvObject", new JSONObject(contentMap));
        }
    }
}

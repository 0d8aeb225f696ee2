/*
 * Base for chat room attachments that identify a user: a subclass supplies its message type, and
 * parseData reads both accId and uid from the payload.
 */
package com.elralix.chatroom.im.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.CustomAttachment;

public abstract class ChatRoomBusinessAttachment extends CustomAttachment {

    private String accId;
    private String uid;

    public ChatRoomBusinessAttachment(int type) {
        super(type);
    }

    public String getAccId() {
        // Falls back to uid when accId is null or empty, so callers get one id from either key.
        if (!TextUtils.isEmpty(accId)) {
            return accId;
        }
        return uid;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        this.accId = data.getString("accId");
        this.uid = data.getString("uid");
    }
}

/*
 * Carries a sound broadcast message, code 319, holding three string identifiers, accId, userId and
 * uid, plus an int sound value. parseData and packData move these between JSON and the fields, and
 * every field has a getter and setter.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class SoundBroadcastAttachment extends CustomAttachment {
    private String accId;
    private int sound;
    private String uid;
    private String userId;

    public SoundBroadcastAttachment() {
        super(319);
    }

    /**
     * There is no null branch, so object must be non-null. A missing or null sound reads as 0
     * through getIntValue, and missing strings become null.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9400);
        this.accId = object.getString("accId");
        this.userId = object.getString("userId");
        this.uid = object.getString("uid");
        this.sound = object.getIntValue("sound");
        AppMethodBeat.o(9400);
    }

    /**
     * sound is written as a number, so it reads back unchanged through getIntValue.
     */
    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9401);
        JSONObject object = new JSONObject();
        object.put("accId", this.accId);
        object.put("userId", this.userId);
        object.put("uid", this.uid);
        object.put("sound", this.sound);
        AppMethodBeat.o(9401);
        return object;
    }

    public String getAccId() {
        return this.accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSound() {
        return this.sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}

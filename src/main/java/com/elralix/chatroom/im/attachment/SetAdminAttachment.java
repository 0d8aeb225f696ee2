/*
 * Carries a set-admin message, code 501, as nine string keys. parseData copies each key into its
 * field and packData writes the same keys back, so a parsed instance packs to the same key set.
 * Getters and setters expose most fields for callers that build or read the message. gender is
 * kept as a string here, so neither direction converts it to a number.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class SetAdminAttachment extends CustomAttachment {
    private String adminUid;
    private String avatar;
    private String birthday;
    private String diamondVipLevel;
    private String gender;
    private String nickname;
    private String roomId;
    private String type;
    private String uid;

    public SetAdminAttachment() {
        super(501);
    }

    /**
     * There is no null branch, so object must be non-null, and any absent key sets its field to
     * null. Renaming a key here needs the same change in packData to keep both directions in step.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9393);
        this.adminUid = object.getString("adminUid");
        this.roomId = object.getString("roomId");
        this.type = object.getString("type");
        this.nickname = object.getString("nickname");
        this.avatar = object.getString("avatar");
        this.gender = object.getString("gender");
        this.birthday = object.getString("birthday");
        this.diamondVipLevel = object.getString("diamondVipLevel");
        this.uid = object.getString("uid");
        AppMethodBeat.o(9393);
    }

    /**
     * Builds a new JSONObject on each call, so a setter call affects only objects packed after it.
     */
    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9394);
        JSONObject object = new JSONObject();
        object.put("adminUid", this.adminUid);
        object.put("roomId", this.roomId);
        object.put("type", this.type);
        object.put("nickname", this.nickname);
        object.put("avatar", this.avatar);
        object.put("gender", this.gender);
        object.put("birthday", this.birthday);
        object.put("diamondVipLevel", this.diamondVipLevel);
        object.put("uid", this.uid);
        AppMethodBeat.o(9394);
        return object;
    }

    public String getAdminUid() {
        return this.adminUid;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDiamondVipLevel() {
        return this.diamondVipLevel;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    /**
     * uid has no setter, so it changes only through parseData.
     */
    public String getUid() {
        return this.uid;
    }
}

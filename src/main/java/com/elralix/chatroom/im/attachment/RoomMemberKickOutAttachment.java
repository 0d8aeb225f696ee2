/*
 * Carries the fields of a room-member kick-out message between a fastjson JSONObject and public
 * fields, under the fixed code 407 passed to CustomAttachment. parseData fills the fields from
 * incoming JSON, and packData builds a fresh object with the same eleven keys, so packing a parsed
 * instance writes back the values it read.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RoomMemberKickOutAttachment extends CustomAttachment {
    public int gender;
    public boolean isAdmin;
    public String accId;
    public String birthday;
    public String diamondVipLevel;
    public String diamondVipName;
    public String msg;
    public String operatorId;
    public String uid;
    public String userAvatar;
    public String userNickname;

    public RoomMemberKickOutAttachment() {
        super(407);
    }

    /**
     * A null object returns early and leaves every field at its previous value. Otherwise a
     * missing key gives a null string, gender 0 and isAdmin false, because fastjson's getIntValue
     * and getBooleanValue default to those.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9380);
        if (object == null) {
            AppMethodBeat.o(9380);
        } else {
            this.uid = object.getString("uid");
            this.accId = object.getString("accId");
            this.birthday = object.getString("birthday");
            this.msg = object.getString("msg");
            this.diamondVipLevel = object.getString("diamondVipLevel");
            this.gender = object.getIntValue("gender");
            this.userAvatar = object.getString("userAvatar");
            this.userNickname = object.getString("userNickname");
            this.isAdmin = object.getBooleanValue("isAdmin");
            this.diamondVipName = object.getString("diamondVipName");
            this.operatorId = object.getString("operatorId");
            AppMethodBeat.o(9380);
        }
    }

    @Override
    protected JSONObject packData() {
        // The keys match those read in parseData one for one, with gender written as a number and
        // isAdmin as a boolean.
        AppMethodBeat.i(9381);
        JSONObject object = new JSONObject();
        object.put("uid", this.uid);
        object.put("accId", this.accId);
        object.put("birthday", this.birthday);
        object.put("msg", this.msg);
        object.put("diamondVipLevel", this.diamondVipLevel);
        object.put("gender", this.gender);
        object.put("userAvatar", this.userAvatar);
        object.put("userNickname", this.userNickname);
        object.put("isAdmin", this.isAdmin);
        object.put("diamondVipName", this.diamondVipName);
        object.put("operatorId", this.operatorId);
        AppMethodBeat.o(9381);
        return object;
    }
}

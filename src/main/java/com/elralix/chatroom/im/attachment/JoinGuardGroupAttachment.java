/*
 * Carries a user joining a boss room's guard group. parseData copies nine string keys and the
 * guardMedalInfo object, and packData writes all ten back under the same names, so a parse
 * followed by a pack keeps every key. isAdmin and diamondVipLevel are the only fields with
 * setters, so they alone can be changed between parse and pack. guardMedalInfo stays a raw
 * JSONObject and becomes a typed model only when getGuardMedalInfo is called.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel;
import com.velvatra.imservice.attchment.CustomAttachment;

public class JoinGuardGroupAttachment extends CustomAttachment {
    private String bossId;
    private String bossNickname;
    private String hostNickname;
    private String isAdmin;
    private String diamondVipLevel;
    private String userSeat; //守护用户所处座位
    private String seatName;
    private String groupSize;
    private String uid;
    public JSONObject guardMedalInfo = null; //boss房守护牌信息

    public JoinGuardGroupAttachment() {

        super(621);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9348);
        // Null data returns before any assignment, so fields keep their earlier values; a missing
        // key instead sets its field to null.
        if (data == null) {
            AppMethodBeat.o(9348);
            return;
        }

        this.bossId = data.getString("bossId");
        this.bossNickname = data.getString("bossNickname");
        this.hostNickname = data.getString("hostNickname");
        this.isAdmin = data.getString("isAdmin");
        this.diamondVipLevel = data.getString("diamondVipLevel");
        this.userSeat = data.getString("userSeat");
        this.seatName = data.getString("seatName");
        this.groupSize = data.getString("groupSize");
        this.uid = data.getString("uid");
        // Kept as JSON so packData can send it again without conversion.
        this.guardMedalInfo = data.getJSONObject("guardMedalInfo");
        AppMethodBeat.o(9348);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9349);
        JSONObject object = new JSONObject();
        object.put("bossId", bossId);
        object.put("bossNickname", bossNickname);
        object.put("hostNickname", hostNickname);
        object.put("isAdmin", isAdmin);
        object.put("diamondVipLevel", diamondVipLevel);
        object.put("userSeat", userSeat);
        object.put("seatName", seatName);
        object.put("groupSize", groupSize);
        object.put("uid", uid);
        object.put("guardMedalInfo", guardMedalInfo);
        AppMethodBeat.o(9349);
        return object;
    }

    public String getBossId() {
        return bossId;
    }

    /**
     * Returns bossNickname; the separate host nickname comes from getHostNickname.
     */
    public String getNickname() {
        return bossNickname;
    }

    public String getHostNickname() {
        return hostNickname;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getDiamondVipLevel() {
        return diamondVipLevel;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    public String getUserSeat() {
        return userSeat;
    }

    public String getSeatName() {
        return seatName;
    }

    /**
     * The group size arrives as a string and is returned as is.
     */
    public String getGroupSize() {
        return groupSize;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Builds a new GuardMedalInfo from the stored JSON on every call, so changes to the returned
     * object do not alter what packData sends; returns null when no medal info is present.
     */
    public ChoiceGuardMedalModel.GuardMedalInfo getGuardMedalInfo(){
        AppMethodBeat.i(9350);
        if (guardMedalInfo == null) {
            AppMethodBeat.o(9350);
            return null;
        }
        ChoiceGuardMedalModel.GuardMedalInfo info = guardMedalInfo.toJavaObject(ChoiceGuardMedalModel.GuardMedalInfo.class);
        AppMethodBeat.o(9350);
        return info;
    }
}

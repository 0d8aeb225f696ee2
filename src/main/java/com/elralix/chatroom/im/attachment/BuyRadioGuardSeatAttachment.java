/*
 * Holds the details of a guard seat purchase in a chat room, read from a custom attachment of type
 * 317. parseData copies each key of the incoming JSON into a field, mostly as raw strings, and
 * some getters convert on demand: getSeatGuard parses the seat number, getGuardName turns the seat
 * type into a tier label, and getGuardMedalInfo maps the stored medal JSON onto a model object.
 * The setters fill the same fields without JSON, and packData produces no body.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.model.SeatRole;
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.util.base.ConvertUtils;

public class BuyRadioGuardSeatAttachment extends CustomAttachment {

    private String diamondVipLevel;
    private String totalIncome;
    private String seatType;
    private String hostNickname;
    private String bossAccId;
    private String seatName;
    private String isAdmin;
    private String bossNickname;
    /**
     * Seat number kept as received; getSeatGuard parses it on each call.
     */
    private String userSeat;
    private int buyType;
    private String timeSpan;
    /**
     * Raw medal JSON, left as a JSONObject until getGuardMedalInfo converts it; null when the
     * payload had no guardMedalInfo object.
     */
    public JSONObject guardMedalInfo = null;

    public BuyRadioGuardSeatAttachment() {
        super(317);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9333);
        // A null payload returns early and leaves every field as it was.
        if (data == null) {
            AppMethodBeat.o(9333);
            return;
        }

        // getString yields null for an absent key, so any of these string fields may be null after
        // parsing.
        diamondVipLevel = data.getString("diamondVipLevel");
        totalIncome = data.getString("totalIncome");
        seatType = data.getString("seatType");
        hostNickname = data.getString("hostNickname");
        bossAccId = data.getString("bossAccId");
        seatName = data.getString("seatName");
        isAdmin = data.getString("isAdmin");
        bossNickname = data.getString("bossNickname");
        userSeat = data.getString("userSeat");
        guardMedalInfo = data.getJSONObject("guardMedalInfo");
        // getIntValue returns 0 when the key is absent, so a missing buyType reads as 0.
        buyType = data.getIntValue("buyType");
        timeSpan = data.getString("timeSpan");
        AppMethodBeat.o(9333);
    }


    @Override
    protected JSONObject packData() {
        // No JSON is produced; the fields are filled only through parseData or the setters.
        return null;
    }

    public String getDiamondVipLevel() {
        // The string getters share trace id 9335 and wrap each read in an i/o pair.
        AppMethodBeat.i(9335);
        String str = diamondVipLevel;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    public String getTotalIncome() {
        AppMethodBeat.i(9335);
        String str = totalIncome;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getSeatType() {
        AppMethodBeat.i(9335);
        String str = seatType;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getHostNickname() {
        AppMethodBeat.i(9335);
        String str = hostNickname;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setHostNickname(String hostNickname) {
        this.hostNickname = hostNickname;
    }

    public String getBossAccId() {
        AppMethodBeat.i(9335);
        String str = bossAccId;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setBossAccId(String bossAccId) {
        this.bossAccId = bossAccId;
    }

    public String getSeatName() {
        AppMethodBeat.i(9335);
        String str = seatName;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getIsAdmin() {
        AppMethodBeat.i(9335);
        String str = isAdmin;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Returns bossNickname; no getter is named after that field.
     */
    public String getNickname() {
        AppMethodBeat.i(9335);
        String str = bossNickname;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setBossNickname(String bossNickname) {
        this.bossNickname = bossNickname;
    }

    public int getSeatGuard() {
        AppMethodBeat.i(9334);
        // Converted from the stored string on every call rather than cached.
        int seatGuard = ConvertUtils.parseInt(userSeat);
        AppMethodBeat.o(9334);
        return seatGuard;
    }

    public void setUserSeat(String userSeat) {
        this.userSeat = userSeat;
    }

    public String getGuardName() {
        AppMethodBeat.i(9335);
        // Any role other than GOLD, COPPER or SILVER falls to the default branch and yields an
        // empty string.
        SeatRole seatRole = SeatRole.getSeatRole(seatType);
        switch (seatRole) {
            case GOLD:
                AppMethodBeat.o(9335);
                // Each label is a Chinese suffix that starts with a possessive particle, so it
                // reads after a name.
                return "的黄金守护";
            case COPPER:
                AppMethodBeat.o(9335);
                return "的青铜守护";
            case SILVER:
                AppMethodBeat.o(9335);
                return "的白银守护";
            default:
                AppMethodBeat.o(9335);
                return "";
        }
    }

    public int getBuyType() {
        AppMethodBeat.i(9334);
        int i = this.buyType;
        AppMethodBeat.o(9334);
        return i;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getTimeSpan() {
        AppMethodBeat.i(9335);
        String str = this.timeSpan;
        AppMethodBeat.o(9335);
        return str;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public ChoiceGuardMedalModel.GuardMedalInfo getGuardMedalInfo() {
        AppMethodBeat.i(9336);
        if (guardMedalInfo == null) {
            AppMethodBeat.o(9336);
            return null;
        }
        // toJavaObject builds a new GuardMedalInfo from the stored JSON on each call, so changing
        // the returned object leaves guardMedalInfo as it was.
        ChoiceGuardMedalModel.GuardMedalInfo medalInfo = guardMedalInfo.toJavaObject(ChoiceGuardMedalModel.GuardMedalInfo.class);
        AppMethodBeat.o(9336);
        return medalInfo;
    }
}

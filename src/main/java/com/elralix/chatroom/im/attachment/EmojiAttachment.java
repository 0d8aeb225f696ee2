/*
 * Carries an emoji or emotion message in a chat room. parseData copies the sender's profile,
 * noble, VIP and emotion keys from the payload, and packData writes them back under the same
 * names, with accId taken from the superclass getter. isHost is not read from the payload; it is
 * recomputed from ChatRoomDriver's role lookup for the sender. resultArray, identityList and
 * guardMedalInfo stay in raw JSON form, and their accessors build a typed view on every call.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.elralix.chatroom.im.message.TxtMsgPackager;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.main.ChatRoomExtensionsKt;
import com.elralix.chatroom.model.RoomRole;
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel;
import com.velvatra.util.base.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmojiAttachment extends ChatRoomBusinessAttachment {
    public String avatar;
    public String gender;
    public String birthday;
    public String nickname;
    public String isAdmin;
    public String isHost;
    public String emotionId;
    public String emotionUrl;
    public String emotionType;
    /**
     * Held as JSON text rather than a list; getResultArray parses it again on each call.
     */
    public String resultArray;
    public String chatroomNicknameColor;
    /**
     * The noble ints default to 0, and parseData also gives 0 for a missing key because
     * getIntValue maps absent values to 0.
     */
    public int isNobleman = 0;
    public int nobleType = 0;
    public int superNobleNo = 0;
    public int isSuperNoble = 0;
    public String nobleIcon = null;
    private String diamondVipLevel;
    public String diamondVipIcon;
    public String msgBubbleImg;
    public String nicknameTaillight;
    public String roomId;
    private JSONArray identityList;//用户身份标识--房间内身份
    public JSONObject guardMedalInfo = null; //boss房守护牌信息

    public EmojiAttachment() {
        super(316);
    }

    /**
     * True only when a driver instance exists and its role lookup for getAccId() returns
     * RoomRole.HOST; with no driver it returns false. Every return path calls AppMethodBeat.o with
     * the id passed to AppMethodBeat.i.
     */
    public boolean isHost(){
        AppMethodBeat.i(9340);
        ChatRoomDriver driver = ChatRoomDriver.getInstance();
        if(driver == null) {
            AppMethodBeat.o(9340);
            return false;
        }
        boolean host = ChatRoomExtensionsKt.getRoleByAccId(driver, getAccId()) == RoomRole.HOST;
        AppMethodBeat.o(9340);
        return host;
    }

    /**
     * Same pattern as isHost(), but it queries the driver by getUid() instead of the account id.
     */
    private boolean isAdmin() {
        AppMethodBeat.i(9340);
        ChatRoomDriver driver = ChatRoomDriver.getInstance();
        if(driver == null) {
            AppMethodBeat.o(9340);
            return false;
        }
        boolean admin = ChatRoomExtensionsKt.isAdmin(driver, getUid());
        AppMethodBeat.o(9340);
        return admin;
    }

    public String getDiamondVipLevel() {
        return diamondVipLevel;
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9341);
        // The superclass parses first; the fields below are filled only when data is non-null, so
        // a null payload leaves them at their earlier values.
        super.parseData(data);
        if(data != null){
            // Overwrites isHost with "1" or "0" from the local role check, so an isHost value sent
            // in the payload is never used.
            isHost = isHost()?"1":"0";
            avatar = data.getString("avatar");
            gender = data.getString("gender");
            birthday = data.getString("birthday");
            nickname = data.getString("nickname");
            emotionId = data.getString("emotionId");
            emotionUrl = data.getString("emotionUrl");
            isAdmin = data.getString("isAdmin");
            emotionType = data.getString("emotionType");
            // getString returns an array value as its JSON text, so resultArray keeps a value such
            // as ["a","b"] as a string.
            resultArray = data.getString("resultArray");
            diamondVipLevel = data.getString("diamondVipLevel");
            diamondVipIcon = data.getString("diamondVipIcon");
            chatroomNicknameColor = data.getString("chatroomNicknameColor");
            identityList = data.getJSONArray("identityList");
            msgBubbleImg = data.getString("msgBubbleImg");
            nicknameTaillight = data.getString("nicknameTaillight");
            roomId = data.getString("roomId");
            isNobleman = data.getIntValue("isNobleman");
            nobleType = data.getIntValue("nobleType");
            superNobleNo = data.getIntValue("superNobleNo");
            isSuperNoble = data.getIntValue("isSuperNoble");
            nobleIcon = data.getString("nobleIcon");
            guardMedalInfo = data.getJSONObject("guardMedalInfo");
        }
        AppMethodBeat.o(9341);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9342);
        JSONObject bizData = new JSONObject();
        bizData.put("accId", getAccId());
        bizData.put("isAdmin", isAdmin);
        bizData.put("isHost", isHost);
        bizData.put("avatar", avatar);
        bizData.put("gender", gender);
        bizData.put("birthday", birthday);
        bizData.put("nickname", nickname);
        bizData.put("emotionId", emotionId);
        bizData.put("emotionUrl", emotionUrl);
        bizData.put("emotionType", emotionType);
        bizData.put("resultArray", resultArray);
        bizData.put("diamondVipLevel", diamondVipLevel);
        bizData.put("diamondVipIcon", diamondVipIcon);
        bizData.put("chatroomNicknameColor", chatroomNicknameColor);
        bizData.put("identityList", identityList);
        bizData.put("msgBubbleImg", msgBubbleImg);
        bizData.put("nicknameTaillight", nicknameTaillight);
        bizData.put("roomId", roomId);
        bizData.put("isNobleman", isNobleman);
        bizData.put("nobleType", nobleType);
        bizData.put("superNobleNo", superNobleNo);
        bizData.put("isSuperNoble", isSuperNoble);
        bizData.put("nobleIcon", nobleIcon);
        bizData.put("guardMedalInfo", guardMedalInfo);
        AppMethodBeat.o(9342);
        return bizData;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    public void setIdentityList(JSONArray identityList) {
        this.identityList = identityList;
    }

    public int[] getIdentityArray(){
        AppMethodBeat.i(9343);
        int array[] = new int[0];
        // A null or empty list returns the zero-length array without calling the converter.
        if(identityList != null && identityList.size()>0){
            array = TxtMsgPackager.jsonToIntArray(identityList);
        }
        AppMethodBeat.o(9343);
        return array;
    }

    public List<String> getResultArray() {
        AppMethodBeat.i(9344);
        // The anonymous TypeToken subclass keeps the ArrayList<String> type argument at runtime,
        // which erasure would otherwise drop.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> resultList = (List<String>) JsonUtil.fromJsonType(resultArray, type);
        AppMethodBeat.o(9344);
        return resultList;
    }

    public ChoiceGuardMedalModel.GuardMedalInfo getGuardMedalInfo(){
        AppMethodBeat.i(9345);
        // Converts the stored JSON into a new GuardMedalInfo on every call, or returns null when
        // none was parsed or set.
        if (guardMedalInfo == null) {
            AppMethodBeat.o(9345);
            return null;
        }
        ChoiceGuardMedalModel.GuardMedalInfo info = guardMedalInfo.toJavaObject(ChoiceGuardMedalModel.GuardMedalInfo.class);
        AppMethodBeat.o(9345);
        return info;
    }

}

/*
 * Holds a gift-reward notice message of type 324 with sender, receiver and gift details plus two
 * uid lists. parseData copies the payload into fields and packData writes the same keys back, so a
 * parse followed by a pack keeps each value, except that absent lists come back as empty arrays.
 * getAmount and isFree turn the raw amount and isFree values into an int count and a flag.
 */
package com.elralix.chatroom.im.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

public class RewardMsgAttachment extends CustomAttachment {

    public String fromNickname;//赠送者昵称
    public String fromAvatar;//赠送者头像
    public String toNickname;//接受者昵称
    public String toUid;//接受者uid
    public String diamondVipLevel;//VIP等级
    public String amount;//数量
    public String giftName;//礼物名字
    public String giftImg;//礼物图片
    public String isBatch;//是否批量
    public String rewardAll;//打赏一房间的人
    public String uid;//赠送者uid
    public String roomId;//直播间房间Id
    public List<String> inviteReplyUids;//邀请应答uids
    public List<String> albumLightUids;//相册点亮uids

    /**
     * Kept private so callers only see it through isFree(), where only 1 counts as free. A missing
     * key parses as 0.
     */
    private int isFree = 0;     //0-非免费礼物  1-免费礼物

    public RewardMsgAttachment() {
        super(324);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9363);
        // A null payload leaves every field null, including both lists, because the empty-list
        // fallbacks below are never reached.
        if (data == null) {
            AppMethodBeat.o(9363);
            return;
        }
        fromNickname = data.getString("fromNickname");
        fromAvatar = data.getString("fromAvatar");
        diamondVipLevel = data.getString("diamondVipLevel");
        toNickname = data.getString("toNickname");
        toUid = data.getString("toUid");
        amount = data.getString("amount");
        giftName = data.getString("giftName");
        giftImg = data.getString("giftImg");
        isBatch = data.getString("isBatch");
        isFree = data.getIntValue("isFree");
        rewardAll = data.getString("rewardAll");
        uid = data.getString("uid");
        roomId = data.getString("roomId");

        // With a non-null payload both uid lists are never null, because an absent array becomes
        // an empty list.
        JSONArray jsonArray = data.getJSONArray("inviteReplyUids");
        inviteReplyUids = jsonArray != null ? jsonArray.toJavaList(String.class) : new ArrayList<>();
        JSONArray jsonArray1 = data.getJSONArray("albumLightUids");
        albumLightUids = jsonArray1 != null ? jsonArray1.toJavaList(String.class) : new ArrayList<>();
        AppMethodBeat.o(9363);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9364);
        JSONObject data = new JSONObject();
        data.put("fromNickname", fromNickname);
        data.put("fromAvatar", fromAvatar);
        data.put("diamondVipLevel", diamondVipLevel);
        data.put("toNickname", toNickname);
        data.put("toUid", toUid);
        data.put("amount", amount);
        data.put("giftName", giftName);
        data.put("giftImg", giftImg);
        data.put("isBatch", isBatch);
        data.put("isFree", isFree);
        data.put("rewardAll", rewardAll);
        data.put("uid", uid);
        data.put("roomId", roomId);
        data.put("inviteReplyUids", inviteReplyUids);
        data.put("albumLightUids", albumLightUids);
        AppMethodBeat.o(9364);
        return data;
    }

    public int getAmount() {
        AppMethodBeat.i(9365);
        // Follows the same rule as RewardAttachment.getAmount. Null or empty gives 1, an
        // unparsable or out-of-range string is caught and also gives 1, and "4" gives 4.
        if (TextUtils.isEmpty(amount)) {
            AppMethodBeat.o(9365);
            return 1;
        }
        int num = 1;
        try {
            num = Integer.valueOf(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9365);
        return num;
    }

    public String getDiamondVipLevel() {
        return diamondVipLevel;
    }

    public boolean isFree() {
        return isFree == 1;
    }
}

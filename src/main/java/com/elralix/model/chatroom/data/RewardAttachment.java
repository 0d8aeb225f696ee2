/*
 * Models a gift-sending room message: who sent which gift to whom, how many, and with what display
 * and animation settings. parseData fills every field from the payload object and packData writes
 * them back under the same keys, so CustomAttachment can serialize it into its type/data envelope.
 * Identity and count fields stay strings as received; getAmount and getDoubleHitCount parse them
 * on demand. Sender account, receiver uid, gift id, gift type and amount form the identity shared
 * by getComboMapKey, hashCode and equals, so repeated sends of the same gift and amount line up.
 * Most getters are bracketed by AppMethodBeat i/o pairs sharing one id.
 */
package com.elralix.model.chatroom.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ConvertUtils;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 礼物消息类型
 */

public class RewardAttachment extends CustomAttachment {

    /**
     * These identity, display and count values are kept as strings exactly as the payload gives
     * them. A null means the key was absent or null in the JSON.
     */
    public String uid;
    public String fromAccId;
    public String fromNickname;
    public String fromGender; //赠送方性别 0:女，1:男
    public String fromAvatar;
    public String toUid;
    public String toAccId;
    public String toNickname;
    public String toGender; //接收方性别 0:女，1:男
    public String toAvatar;
    public String money;
    public String giftId;
    public String charm;
    public String amount;
    public String doubleHitCount; //连击次数
    public String isTop; //是否是幸运礼物中奖后的置顶礼物 true:是 false:不是
    public String isBatch;
    public String isBatchReward;
    //若该下线消息的发送方具有钻石购买力徽章并且该钻石徽章达到VIP标准级别则显示对应的VIP头像尾缀，默认为0:不显示，1～100:显示
    public String diamondVipLevel;
    //该发送方用户是否为超管 true超管 false非超管
    public String fromIsSuperAdmin;
    public String totalCharm;
    //全房魅力疯抢房间累计金币数
    public String roomTotalIncome;
    //钻石数
    public String diamond;
    //礼物图片下载地址
    public String giftImg;
    //礼物名称
    public String giftName;
    //资源文件
    public String animationUrl;
    //资源文件的md5码
    public String animation;
    //是否显示礼物的动画，1：显示，0：不显示
    public int animationType;
    //动画资源
    public String animationApngUrl;
    //礼物优先级 30: 高 20: 中 10:低
    private int giftPriority = 0;
    //礼物总时间
    private int giftDuration = 3;
    //用于判断是否是免费礼物 1: 是，0 不是
    private int isFree = 0;
    //总的消费
    private long comboTotalCost = 0;
    //静态礼物类型 12 表示下落式礼物 0 表示普通
    public int giftType;
    //聊天区域滚动时长 单位毫秒
    private int scrollDuration = 1500;
    //配饰持续时长 秒
    private int buffDuration = 0;
    //配饰攒麦时长 秒
    private int buffSecondsMic = 0;
    //进度条百分比 0 - 100
    private int barPercent = 0;
    //广播的范围 1：全服广播 2：活动参与麦上用户广播 3：直播间广播
    private int rangeLevel = 0;
    //高级礼物false 普通礼物 true
    private boolean isRise = false;
    //礼物图片
    private Drawable giftDrawable;
    //礼物筛选标识
    public int giftFeature = 0;

    //低机型mp4 地址
    public String animationMp4;

    /**
     * Default form of the message, tagged with RoomAttachmentType.REWARD (303), so toJson writes
     * that code into the envelope.
     */
    public RewardAttachment() {
        super(RoomAttachmentType.REWARD);
    }

    /**
     * Lets another type code reuse this payload layout. equals ignores the type code, so two
     * instances with different codes but matching fields compare equal.
     */
    public RewardAttachment(int type) {
        super(type);
    }

    /**
     * Overwrites every field from the payload. fastjson returns null for a missing string key and
     * 0 or false for a missing primitive, so defaults such as giftDuration 3 and scrollDuration
     * 1500 only survive on an instance that is never parsed. For example, a payload without
     * giftDuration yields 0.
     */
    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(31081);
        if (data != null) {
            uid = data.getString("uid");
            toUid = data.getString("toUid");
            fromAccId = data.getString("fromAccId");
            fromNickname = data.getString("fromNickname");
            fromAvatar = data.getString("fromAvatar");
            toAccId = data.getString("toAccId");
            toNickname = data.getString("toNickname");
            toAvatar = data.getString("toAvatar");
            money = data.getString("money");
            doubleHitCount = data.getString("doubleHitCount");
            giftId = data.getString("giftId");
            charm = data.getString("charm");
            isTop = data.getString("isTop");
            diamondVipLevel = data.getString("diamondVipLevel");

            fromIsSuperAdmin = data.getString("fromIsSuperAdmin");
            amount = data.getString("amount");
            roomTotalIncome = data.getString("roomTotalIncome");
            diamond = data.getString("diamond");
            totalCharm = data.getString("totalCharm");
            fromGender = data.getString("fromGender");

            giftImg = data.getString("giftImg");
            giftName = data.getString("giftName");
            animationUrl = data.getString("animationUrl");
            animation = data.getString("animation");
            toGender = data.getString("toGender");
            animationApngUrl = data.getString("animationApngUrl");
            animationType = data.getIntValue("animationType");

            isBatch = data.getString("isBatch");
            isBatchReward = data.getString("isBatchReward");

            giftPriority = data.getIntValue("giftPriority");
            giftDuration = data.getIntValue("giftDuration");
            isFree = data.getIntValue("isFree");
            // The value is read with getIntValue and widened to the long field, so a parsed value
            // is limited to the int range.
            comboTotalCost = data.getIntValue("comboTotalCost");
            giftType = data.getIntValue("giftType");

            scrollDuration = data.getIntValue("scrollDuration");
            buffDuration = data.getIntValue("buffDuration");
            buffSecondsMic = data.getIntValue("buffSecondsMic");
            barPercent = data.getIntValue("barPercent");
            rangeLevel = data.getIntValue("rangeLevel");
            isRise = data.getBooleanValue("isRise");
            animationMp4 = data.getString("animationMp4");
            giftFeature = data.getIntValue("giftFeature");
        }
        AppMethodBeat.o(31081);
    }

    /**
     * Writes the same keys parseData reads, so packing and then parsing reproduces the fields.
     * giftDrawable is only set locally and is never written.
     */
    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(31082);
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("fromAccId", fromAccId);
        data.put("fromNickname", fromNickname);
        data.put("fromAvatar", fromAvatar);
        data.put("toUid", toUid);
        data.put("toAccId", toAccId);
        data.put("toNickname", toNickname);
        data.put("toAvatar", toAvatar);
        data.put("money", money);
        data.put("doubleHitCount", doubleHitCount);
        data.put("giftId", giftId);
        data.put("charm", charm);
        data.put("isTop", isTop);

        data.put("fromIsSuperAdmin", fromIsSuperAdmin);
        data.put("amount", amount);
        data.put("roomTotalIncome", roomTotalIncome);
        data.put("diamond", diamond);
        data.put("totalCharm", totalCharm);
        data.put("fromGender", fromGender);

        data.put("diamondVipLevel", diamondVipLevel);
        data.put("giftImg", giftImg);
        data.put("giftName", giftName);
        data.put("animationUrl", animationUrl);
        data.put("animation", animation);
        data.put("toGender", toGender);
        data.put("animationApngUrl", animationApngUrl);
        data.put("animationType", animationType);

        data.put("isBatch", isBatch);
        data.put("isBatchReward", isBatchReward);

        data.put("giftPriority", giftPriority);
        data.put("giftDuration", giftDuration);
        data.put("isFree", isFree);
        data.put("comboTotalCost", comboTotalCost);
        data.put("giftType", giftType);

        data.put("scrollDuration", scrollDuration);
        data.put("buffDuration", buffDuration);
        data.put("buffSecondsMic", buffSecondsMic);
        data.put("barPercent", barPercent);
        data.put("rangeLevel", rangeLevel);
        data.put("isRise", isRise);
        data.put("animationMp4", animationMp4);
        data.put("giftFeature", giftFeature);
        AppMethodBeat.o(31082);
        return data;
    }

    public int getDoubleHitCount() {
        AppMethodBeat.i(31083);
        // Passes 1 as the fallback argument to ConvertUtils.parseInt, the same default that
        // getAmount uses for unusable text.
        int myDoubleHitCount = ConvertUtils.parseInt(doubleHitCount, 1);
        AppMethodBeat.o(31083);
        return myDoubleHitCount;
    }

    public int getAmount() {
        AppMethodBeat.i(31083);
        // A null or empty amount counts as one gift. Text such as "12" gives 12, while "abc" or
        // "1.5" throws NumberFormatException, which is logged and leaves the result at 1.
        if (TextUtils.isEmpty(amount)) {
            AppMethodBeat.o(31083);
            return 1;
        } else {
            int amountInt = 1;
            try {
                amountInt = Integer.valueOf(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(31083);
            return amountInt;
        }
    }

    public Drawable getGiftDrawable() {
        return giftDrawable;
    }

    public int getGiftPriority() {
        AppMethodBeat.i(31083);
        int giftPriority = this.giftPriority;
        AppMethodBeat.o(31083);
        return giftPriority;
    }

    //礼物优先级 30: 高
    public boolean isHighGift() {
        // With the default priority 0, or any value other than 30, 20 or 10, all three level
        // checks return false.
        return giftPriority == GIFT_HIGH;
    }

    //20: 中
    public boolean isLowGift() {
        // Matches 20, which the field's legend describes as the middle level.
        return giftPriority == GIFT_LOW;
    }

    //10:低
    public boolean isLittleGift() {
        return giftPriority == GIFT_LITTLE;
    }

    public void setGiftPriority(int giftPriority) {
        this.giftPriority = giftPriority;
    }

    private static final int GIFT_HIGH = 30;

    private static final int GIFT_LOW = 20;

    private static final int GIFT_LITTLE = 10;

    public int getGiftDuration() {
        AppMethodBeat.i(31083);
        int giftDuration = this.giftDuration;
        AppMethodBeat.o(31083);
        return giftDuration;
    }

    /**
     * Only exactly 1 counts as free; 0, 2 or a missing key all mean not free.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    public long getComboTotalCost() {
        return comboTotalCost;
    }

    public int getScrollDuration() {
        AppMethodBeat.i(31083);
        int scrollDuration = this.scrollDuration;
        AppMethodBeat.o(31083);
        return scrollDuration;
    }

    public int getBuffDuration() {
        AppMethodBeat.i(31083);
        int buffDuration = this.buffDuration;
        AppMethodBeat.o(31083);
        return buffDuration;
    }

    public int getBuffSecondsMic() {
        AppMethodBeat.i(31083);
        int buffSecondsMic = this.buffSecondsMic;
        AppMethodBeat.o(31083);
        return buffSecondsMic;
    }

    public void setGiftDuration(int giftDuration) {
        this.giftDuration = giftDuration;
    }

    public void setGiftDrawable(Drawable giftDrawable) {
        this.giftDrawable = giftDrawable;
    }

    public String getDiamondVipLevel() {
        AppMethodBeat.i(31084);
        String diamondVipLevel = this.diamondVipLevel;
        AppMethodBeat.o(31084);
        return diamondVipLevel;
    }

    public int getBarPercent() {
        AppMethodBeat.i(31083);
        int barPercent = this.barPercent;
        AppMethodBeat.o(31083);
        return barPercent;
    }

    public void setBarPercent(int barPercent) {
        this.barPercent = barPercent;
    }

    public int getRangeLevel() {
        AppMethodBeat.i(31083);
        int rangeLevel = this.rangeLevel;
        AppMethodBeat.o(31083);
        return rangeLevel;
    }

    public void setRangeLevel(int rangeLevel) {
        this.rangeLevel = rangeLevel;
    }

    public boolean isRise() {
        return isRise;
    }

    public void setRise(boolean rise) {
        isRise = rise;
    }

    /**
     * Only giftFeature 1 counts; the default 0 and any other flag value return false.
     */
    public boolean isWeekStar() {
        return giftFeature == 1;
    }

    /**
     * Joins sender account, receiver uid, gift id, gift type and the raw amount text with dashes.
     * For example, a1, u2, g3, type 0 and amount "5" give a1-u2-g3-0-5, and a null field appears
     * as the text null. The hit count is left out, so every hit of one combo shares the key.
     */
    public String getComboMapKey() {
        AppMethodBeat.i(31084);
        StringBuilder sb = new StringBuilder();
        sb.append(fromAccId).append("-");
        sb.append(toUid).append("-");
        sb.append(giftId).append("-");
        sb.append(giftType).append("-");
        sb.append(amount);

        String comboString = sb.toString();
        AppMethodBeat.o(31084);
        return comboString;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(31083);
        int hashCode = new HashCodeBuilder()
                .append(fromAccId)
                .append(toUid)
                .append(giftId)
                .append(giftType)
                .append(getAmount())
                .toHashCode();
        AppMethodBeat.o(31083);
        return hashCode;
    }

    @Override
    public boolean equals(@Nullable Object objectB) {
        AppMethodBeat.i(31085);
        boolean isEqual = false;
        if (objectB instanceof RewardAttachment) {
            RewardAttachment customB = (RewardAttachment) objectB;
            isEqual = TextUtils.equals(fromAccId, customB.fromAccId)
                    && TextUtils.equals(toUid, customB.toUid)
                    && TextUtils.equals(giftId, customB.giftId)
                    && giftType == customB.giftType
                    && getAmount() == customB.getAmount()
                    && TextUtils.equals(doubleHitCount, customB.doubleHitCount);
        }
        AppMethodBeat.o(31085);
        return isEqual;
    }
}

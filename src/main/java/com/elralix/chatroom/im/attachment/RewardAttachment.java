/*
 * Holds one gift-reward chat-room message. parseData fills the public and private fields from the
 * incoming JSON payload, and packData writes them back out. Getters turn the string counts into
 * ints that default to 1, and the priority checks compare giftPriority against three fixed levels.
 * giftPriority, giftDuration, barPercent, rangeLevel, isRise and giftDrawable can be changed after
 * parsing through setters. equals and hashCode key an instance on sender, receiver, gift, gift
 * type and amount, next to the string key built by getComboMapKey.
 */
package com.elralix.chatroom.im.attachment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.usermanage.ChatRoomUserManager;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.util.base.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RewardAttachment extends CustomAttachment {

    /**
     * giftPriority is only compared for equality against these three values, so any other value,
     * including the default 0 or something like 25, makes isHighGift, isLowGift and isLittleGift
     * all return false.
     */
    private static final int GIFT_LOW = 20;        //礼物优先级：低
    private static final int GIFT_HIGH = 30;       //礼物优先级：高
    private static final int GIFT_LITTLE = 10;     //礼物优先级：极低

    public String uid;
    public String toUid;
    public String fromNickname;
    public String fromAvatar;
    public String diamondVipLevel;//用户的VIP等级
    public String toNickname;
    public String toAvatar;
    public String money;
    public String doubleHitCount;   //连击次数
    public String giftId;  //礼物Id
    public String charm;  //个人打赏金额
    /**
     * parseData never fills this and packData never writes it, so it has to be set directly on the
     * instance.
     */
    public GuardMedalUpgradeAttachment guardMedalUpgradeAttachment; //守护数据
    public String isTop;
    public String amount;//礼物数量
    public String roomTotalIncome;//房间总打赏
    public String diamond;   //砖石数量
    public String giftImg;
    public String giftName;
    public String totalCharm;    //主播魅力值
    public String fromGender;
    public String toGender;
    public String animationApngUrl;
    public String giftPrice;//礼物单价
    public String animationUrl;
    public String animation;
    public int animationType;     //动画类型
    public String isBatch;   //判断是否是批量送礼消息
    public String isBatchReward;  //判断是否是批量打赏消息
    public String fromIsSuperAdmin;   //是否是超管
    public String roomId;//房间Id

    //数据录入开始
    private int giftPriority = 0;//礼物优先级
    /**
     * The initializers 3 and 1500 only hold until parseData runs, because a missing key is read as
     * 0 there and overwrites them.
     */
    private int giftDuration = 3;  //礼物动画显示时长
    private int isFree = 0;     // 0-非免费礼物  1-免费礼物
    /**
     * The field is a long, but parseData fills it through getIntValue, so a parsed value stays
     * within int range.
     */
    private long comboTotalCost = 0;  //本场走马灯（连击）打赏总价
    public int giftType;    //礼物类型
    private int scrollDuration = 1500;   //走马灯显示时长
    /**
     * After a non-null payload this is never null, because a missing array becomes an empty list.
     */
    public List<String> animationListMP4;     //MP4 列表
    private int buffDuration = 0;  //buff持续时间
    private int buffSecondsMic = 0;//buff可抱麦秒数
    private String buffActivityImg;//buff激活后的图标
    /**
     * barPercent, rangeLevel and isRise can be changed after parsing, and packData writes their
     * current values, so setter changes survive a repack.
     */
    private int barPercent = 0;     //打赏条当前进度
    private int rangeLevel = 0;     //打赏层级
    private boolean isRise = false;     //是否升起
    public String animationMp4;     //mp4 url
    /**
     * Neither parseData nor packData touches this, so it exists only on this instance and must be
     * supplied through setGiftDrawable.
     */
    private Drawable giftDrawable;  //礼物图片

    /**
     * isWeekStar treats only the value 1 as a week star, and a missing key parses as 0.
     */
    public int giftFeature = 0;         //1-周星明星
    public boolean isSuperNoble;       //是否是超级贵族
    public boolean isBlindGift; //盲盒礼物
    //数据录入结束

    public RewardAttachment(int type) {
        // Passes the caller's type code straight to CustomAttachment, so this payload layout can
        // be used under a type other than 303.
        super(type);
    }

    public RewardAttachment() {
        super(303);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9357);
        // A null payload leaves every field at its initializer and animationListMP4 null.
        if (data == null) {
            AppMethodBeat.o(9357);
            return;
        }

        // getString leaves absent keys null, while getIntValue and getBooleanValue turn absent
        // keys into 0 and false.
        uid = data.getString("uid");
        toUid = data.getString("toUid");
        fromNickname = data.getString("fromNickname");
        fromAvatar = data.getString("fromAvatar");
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

        // A missing giftPriority reads as 0, which matches none of the three priority levels.
        giftPriority = data.getIntValue("giftPriority");
        giftDuration = data.getIntValue("giftDuration");

        isFree = data.getIntValue("isFree");
        comboTotalCost = data.getIntValue("comboTotalCost");
        giftType = data.getIntValue("giftType");
        scrollDuration = data.getIntValue("scrollDuration");
        buffDuration = data.getIntValue("buffDuration");
        buffSecondsMic = data.getIntValue("buffSecondsMic");
        buffActivityImg = data.getString("buffActivityImg");
        barPercent = data.getIntValue("barPercent");
        rangeLevel = data.getIntValue("rangeLevel");
        isRise = data.getBooleanValue("isRise");
        animationMp4 = data.getString("animationMp4");

        giftFeature = data.getIntValue("giftFeature");
        roomId = data.getString("roomId");
        giftPrice = data.getString("giftPrice");

        JSONArray jsonArray = data.getJSONArray("animationListMP4");
        animationListMP4 = jsonArray != null ? jsonArray.toJavaList(String.class) : new ArrayList<>();

        isBlindGift = data.getBooleanValue("blindGift");
        AppMethodBeat.o(9357);
    }


    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9358);
        // Ints and booleans go in as JSON numbers and booleans, strings as they are, and
        // animationListMP4 as an array. giftDrawable, guardMedalUpgradeAttachment and isSuperNoble
        // are not written.
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("fromNickname", fromNickname);
        data.put("fromAvatar", fromAvatar);
        data.put("toUid", toUid);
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
        data.put("isBatch", isBatch);//标记批量礼物
        data.put("isBatchReward", isBatchReward);//标记批量 - 本地消息标记

        data.put("giftPriority", giftPriority);
        data.put("giftDuration", giftDuration);

        data.put("isFree", isFree);
        data.put("comboTotalCost", comboTotalCost);
        data.put("giftType", giftType);
        data.put("scrollDuration", scrollDuration);
        data.put("buffDuration", buffDuration);
        data.put("buffSecondsMic", buffSecondsMic);
        data.put("buffActivityImg", buffActivityImg);
        data.put("barPercent", barPercent);
        data.put("rangeLevel", rangeLevel);
        data.put("isRise", isRise);
        data.put("animationMp4", animationMp4);

        data.put("giftFeature", giftFeature);
        data.put("roomId", roomId);
        data.put("giftPrice", giftPrice);

        data.put("animationListMP4", animationListMP4);
        data.put("isBlindGift", isBlindGift);
        AppMethodBeat.o(9358);
        return data;
    }

    //返回连击次数
    public int getDoubleHitCount() {
        AppMethodBeat.i(9359);
        // Hands the string-to-int conversion of doubleHitCount to ConvertUtils.toInt, passing 1 as
        // the second argument.
        int count = ConvertUtils.toInt(doubleHitCount, 1);
        AppMethodBeat.o(9359);
        return count;
    }

    //返回数量
    public int getAmount() {
        AppMethodBeat.i(9359);
        // A null or empty amount counts as one gift.
        if (TextUtils.isEmpty(amount)) {
            AppMethodBeat.o(9359);
            return 1;
        }
        int num = 1;
        // A non-numeric or out-of-range string such as "abc" or "3000000000" throws
        // NumberFormatException and leaves num at 1, while "5" returns 5.
        try {
            num = Integer.valueOf(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9359);
        return num;
    }

    //获取礼物图片
    public Drawable getGiftDrawable() {
        return giftDrawable;
    }

    //获取礼物优先级
    public int getGiftPriority() {
        AppMethodBeat.i(9359);
        // Returns whatever value was last parsed or set, with no range check.
        int priority = giftPriority;
        AppMethodBeat.o(9359);
        return priority;
    }

    //判断是否是大动画礼物
    public boolean isHighGift() {
        AppMethodBeat.i(9360);
        boolean high = giftPriority == GIFT_HIGH;
        AppMethodBeat.o(9360);
        return high;
    }

    //判断是否是小动画礼物
    public boolean isLowGift() {
        AppMethodBeat.i(9360);
        boolean low = giftPriority == GIFT_LOW;
        AppMethodBeat.o(9360);
        return low;
    }

    //判断是否是极小礼物
    public boolean isLittleGift() {
        AppMethodBeat.i(9360);
        boolean little = giftPriority == GIFT_LITTLE;
        AppMethodBeat.o(9360);
        return little;
    }


    //设置礼物优先级
    public void setGiftPriority(int giftPriority) {
        this.giftPriority = giftPriority;
    }

    //获取礼物动画显示时长
    public int getGiftDuration() {
        AppMethodBeat.i(9359);
        int duration = giftDuration;
        AppMethodBeat.o(9359);
        return duration;
    }

    //判断是否是免费礼物
    public boolean isFree() {
        AppMethodBeat.i(9360);
        // Only the value 1 means free, so 0, 2 or a missing key (read as 0) all return false.
        boolean free = isFree == 1;
        AppMethodBeat.o(9360);
        return free;
    }

    //判断该打赏消息是否是我的连击礼物
    public boolean isMyRewardCombo() {
        AppMethodBeat.i(9360);
        // Compares the current chat-room user's uid with the sender uid. TextUtils.equals also
        // returns true when both are null.
        boolean mine = TextUtils.equals(ChatRoomUserManager.getInstance().getUid(), this.uid);
        AppMethodBeat.o(9360);
        return mine;
    }

    public long getComboTotalCost() {
        return comboTotalCost;
    }

    //获取走马灯显示时长
    public int getScrollDuration() {
        AppMethodBeat.i(9359);
        int duration = scrollDuration;
        AppMethodBeat.o(9359);
        return duration;
    }

    //获取buff持续时间
    public int getBuffDuration() {
        AppMethodBeat.i(9359);
        int duration = buffDuration;
        AppMethodBeat.o(9359);
        return duration;
    }

    //获取buff可抱麦秒数
    public int getBuffSecondsMic() {
        AppMethodBeat.i(9359);
        int seconds = buffSecondsMic;
        AppMethodBeat.o(9359);
        return seconds;
    }

    //获取buff激活后的图标
    public String getBuffActivityImg() {
        AppMethodBeat.i(9361);
        String img = buffActivityImg;
        AppMethodBeat.o(9361);
        return img;
    }

    //设置礼物动画显示时长
    public void setGiftDuration(int giftDuration) {
        this.giftDuration = giftDuration;
    }

    //设置礼物图片
    public void setGiftDrawable(Drawable giftDrawable) {
        this.giftDrawable = giftDrawable;
    }

    //获取VIP等级
    public String getDiamondVipLevel() {
        AppMethodBeat.i(9361);
        String level = diamondVipLevel;
        AppMethodBeat.o(9361);
        return level;
    }

    //获取打赏进度
    public int getBarPercent() {
        AppMethodBeat.i(9359);
        int percent = barPercent;
        AppMethodBeat.o(9359);
        return percent;
    }

    //设置打赏进度
    public void setBarPercent(int barPercent) {
        this.barPercent = barPercent;
    }

    public int getRangeLevel() {
        AppMethodBeat.i(9359);
        int level = rangeLevel;
        AppMethodBeat.o(9359);
        return level;
    }

    public void setRangeLevel(int rangeLevel) {
        this.rangeLevel = rangeLevel;
    }

    public boolean isRise() {
        AppMethodBeat.i(9360);
        boolean rise = isRise;
        AppMethodBeat.o(9360);
        return rise;
    }

    public void setRise(boolean rise) {
        isRise = rise;
    }

    //判断是否是周星明星
    public boolean isWeekStar() {
        AppMethodBeat.i(9360);
        boolean weekStar = giftFeature == 1;
        AppMethodBeat.o(9360);
        return weekStar;
    }

    public String getComboMapKey() {
        AppMethodBeat.i(9361);
        // Joins sender, receiver, gift id, gift type and the raw amount string with dashes. For
        // example, uid 100, toUid 200, giftId 7, giftType 1 and amount "5" give "100-200-7-1-5".
        // Null fields appear as "null", so a null amount and an empty one give different keys even
        // though getAmount returns 1 for both.
        String key = uid + "-" + toUid + "-" + giftId + "-" + giftType + "-" + amount;
        AppMethodBeat.o(9361);
        return key;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(9359);
        // Uses the same fields as equals except doubleHitCount, so equal objects always share a
        // hash. Any field added here must also be compared in equals. Amount goes through
        // getAmount, so null, empty and unparsable amounts all hash as 1.
        int hash = new HashCodeBuilder().append(uid).append(toUid).append(giftId).append(giftType).append(getAmount()).toHashCode();
        AppMethodBeat.o(9359);
        return hash;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        AppMethodBeat.i(9362);
        boolean result = false;
        if (obj instanceof RewardAttachment) {
            // Amounts compare through getAmount, so "" and null count as equal. doubleHitCount is
            // compared as the raw string, so "3" and "03" differ.
            result = TextUtils.equals(uid, ((RewardAttachment) obj).uid)
                    && TextUtils.equals(toUid, ((RewardAttachment) obj).toUid)
                    && TextUtils.equals(giftId, ((RewardAttachment) obj).giftId)
                    && giftType == ((RewardAttachment) obj).giftType
                    && getAmount() == ((RewardAttachment) obj).getAmount()
                    && TextUtils.equals(doubleHitCount, ((RewardAttachment) obj).doubleHitCount);
        }
        AppMethodBeat.o(9362);
        return result;
    }
}

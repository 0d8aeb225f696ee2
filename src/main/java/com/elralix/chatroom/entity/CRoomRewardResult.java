package com.elralix.chatroom.entity;

import com.velvatra.util.base.ConvertUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 打赏的结果model
 */
public class CRoomRewardResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int giftBalance = 0; // int32, 礼物剩余数量
    public int countDiff; // int32, 与上次发送礼物数量之差，用于计算连击次数
    public String balance; // 钻石剩余数量（本次送礼后剩余钻石）
    public String giftId; // 打赏礼物的 id，用于和点击的礼物 id 进行比较
    /**
     * Only reachable through the getter and setter. It starts at 0 until it is set.
     */
    private int barPercent = 0; // 增长的百分比
    private int rangeLevel = 0; // 0:老版本增长显示，1：200W分段显示
    private boolean rise = false;
    public boolean isUpdateGift; // bool, 礼物背景图片是否发生变化（true 发生变化 false 未发生变化）
    public String isBatch; // string, 是否为批量送礼,1是0否
    public String toastMsg; // string, toast 提示语
    public String currentLevel; // string, 子魅力 1级
    public String nextLevel; // string, 子魅力
    public String currentImgUrl; // string, 子魅力等级图标
    public String nextImgUrl; // string, 子魅力等级图标
    public String activityDesc; // string, 内容
    public String activityBannerUrl; // string, 图片地址
    public String activityClickUrl; // string, 点击跳转地址
    public String diamondVipLevel; // string, 钻石会员等级
    /**
     * Defaults to 0 when the payload omits the field.
     */
    public int rewardLessNearly = 0;
    public int giftType = 1; // int 礼物类型(1、文字雨或者弹窗礼物,2、送礼道具礼物,4、送礼道具礼物)
    public int updatePercent; // 魅力更新百分比
    public boolean isMax; // 用于判断是否送过200W

    private String doubleHitBehaviorKey; // 用来标识送出礼物, 统计连击数
    public SubCharm subCharm;

    /**
     * Never returns null, because a missing key becomes an empty string. That keeps combo key
     * comparisons free of null checks.
     */
    public String getComboKey() {
        return doubleHitBehaviorKey == null ? "" : doubleHitBehaviorKey;
    }

    public static class SubCharm implements Serializable {
        private static final long serialVersionUID = 1L;
        public String toUid; // 被打赏人的uid
        public String toNickname; // 被打赏人的昵称
        public String giftId; // 打赏的礼物类型
        public String giftImg; // string, 打赏的礼物显示图片
        public String giftName; // 礼物名称
        public String amount; // 打赏数量
        public String animation; // 礼物动画
        // 钻石信息
        public String diamond; // 共赠送钻石
        public String money; // 约等于人民币
        // 飞机票相关
        private String aircraftType; // int32, 是否赠送飞机票(1,2)
        public String fromAccId; // 赠送人的网易id
        public String toAccId; // 接送人的网易id
        public String animationUrl; // 动画礼物的地址
        /**
         * Boxed on purpose so a missing count stays null, unlike the outer giftBalance which
         * defaults to 0.
         */
        public Integer giftBalance; // 礼物在背包中所剩余的数量
        public int giftFeature = 0; // int32, 送礼背景效果（1,2,3,4,5)
        public int animationType; // int32, 动画类型，0：png, 1: svga
        public List<String> animationListMP4; // 动画 MP4 文件地址列表
        public String animationApngUrl; // 动画礼物的地址
        /**
         * Kept as a string even though it holds an int32 count, so callers must convert it
         * themselves.
         */
        public String doubleHitCount; // int32, 打赏次数，用于连击
        public String aircraftBgUrl; // string, 飞机票背景动画地址

        // 样式配置
        public int aircraftBgForm = 4; // 背景动画样式 1：飞机火箭样式 | 2：礼物流星样式 | 3：往下掉落 | 4：爆炸/气泡 | 5：跑车
        public int aircraftStayTime = 4;  // 飞机停留时间 单位秒
        private String aircraftBgImg; // 飞机票背景图片地址

        public boolean blindGift; // 判断是否为盲盒礼物

        /**
         * True only for a positive ticket type. A missing or non-numeric aircraftType gives 0, so
         * no ticket is sent.
         */
        public boolean canSendTicket() {
            return getTicketType() > 0;
        }

        /**
         * Parses aircraftType and falls back to 0 when it is null or unparsable. For example, "2"
         * gives 2 and "x" gives 0.
         */
        public int getTicketType() {
            return ConvertUtils.toInt(aircraftType, 0);
        }

        public String getAircraftType() {
            return aircraftType;
        }

        public String getTicketBg() {
            return aircraftBgImg;
        }
    }

    public int getBarPercent() {
        return barPercent;
    }

    public int getRangeLevel() {
        return rangeLevel;
    }

    public boolean isRise() {
        return rise;
    }

    public void setBarPercent(int barPercent) {
        this.barPercent = barPercent;
    }

    public void setRangeLevel(int rangeLevel) {
        this.rangeLevel = rangeLevel;
    }

    public void setRise(boolean rise) {
        this.rise = rise;
    }
}

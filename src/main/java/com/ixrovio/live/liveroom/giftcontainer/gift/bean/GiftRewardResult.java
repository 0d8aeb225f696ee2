/*
 * Holds the outcome of a gift send in plain Serializable classes that have only getters and
 * setters. The top level carries the balance, count and level after sending, plus a trace id.
 * GiftHit holds combo counts, RewardGift holds the sent gift with its receiver and multi-link
 * info, and GiftTrick holds the effect's mp4 list. Each class fixes serialVersionUID at 1, so
 * added or removed fields still let older serialized forms load, with missing fields left at their
 * defaults.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean;

import com.ixrovio.baselive.im.msg.RewardMultiLinkInfo;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 礼物打赏结果：剩余钻石、礼物数量、升级礼物等级与连击信息
 */
public class GiftRewardResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long, unlike buyDiamond, which is an int.
     */
    private long remainingDiamond;
    private int giftCount;
    private GiftLevel giftLevel;
    private String traceId;
    private int buyDiamond;
    /**
     * giftHit and rewardGift stay null until they are set, so readers must check both.
     */
    private GiftHit giftHit;
    private RewardGift rewardGift;

    public RewardGift getRewardGift() {
        return rewardGift;
    }

    public void setRewardGift(RewardGift rewardGift) {
        this.rewardGift = rewardGift;
    }

    public long getRemainingDiamond() {
        return remainingDiamond;
    }

    public void setRemainingDiamond(long remainingDiamond) {
        this.remainingDiamond = remainingDiamond;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public GiftLevel getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(GiftLevel giftLevel) {
        this.giftLevel = giftLevel;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getBuyDiamond() {
        return buyDiamond;
    }

    public void setBuyDiamond(int buyDiamond) {
        this.buyDiamond = buyDiamond;
    }

    public GiftHit getGiftHit() {
        return giftHit;
    }

    public void setGiftHit(GiftHit giftHit) {
        this.giftHit = giftHit;
    }

    /**
     * 连击信息：hitCount 为当前连击数，rewardCount 为本次打赏数量，hitDepictImg 为连击描述图
     */
    public static class GiftHit implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Boxed, so it can be null, unlike hitCount, which reads as 0 when unset.
         */
        private Integer rewardCount;
        /**
         * Also boxed and null by default, so unboxing it without a check throws
         * NullPointerException.
         */
        private Integer superHitCount;

        public Integer getSuperHitCount() {
            return superHitCount;
        }

        public void setSuperHitCount(Integer superHitCount) {
            this.superHitCount = superHitCount;
        }
        private int hitCount;
        private String hitDepictImg;

        public Integer getRewardCount() {
            return rewardCount;
        }

        public void setRewardCount(Integer rewardCount) {
            this.rewardCount = rewardCount;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public String getHitDepictImg() {
            return hitDepictImg;
        }

        public void setHitDepictImg(String hitDepictImg) {
            this.hitDepictImg = hitDepictImg;
        }
    }

    /**
     * 送出的礼物：id、名称、图片、单价、特效资源与收礼人
     */
    public static class RewardGift implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A Long here, while GiftDetailInfo.giftId is an Int, so comparing the two needs a
         * conversion.
         */
        private Long giftId;
        private String giftName;
        private String giftImg;
        /**
         * Boxed and possibly null, so arithmetic on it must check for null first.
         */
        private Integer giftPrice;
        private GiftTrick giftTrick;
        /**
         * Non-null receiveUser and multiLinkInfo objects are written along with this one, so their
         * classes must be serializable too.
         */
        private ReceiveUserInfo receiveUser;
        private RewardMultiLinkInfo multiLinkInfo;

        public RewardMultiLinkInfo getMultiLinkInfo() {
            return multiLinkInfo;
        }

        public void setMultiLinkInfo(RewardMultiLinkInfo multiLinkInfo) {
            this.multiLinkInfo = multiLinkInfo;
        }

        public Long getGiftId() {
            return giftId;
        }

        public void setGiftId(Long giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public ReceiveUserInfo getReceiveUser() {
            return receiveUser;
        }

        public void setReceiveUser(ReceiveUserInfo receiveUser) {
            this.receiveUser = receiveUser;
        }

        public Integer getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(Integer giftPrice) {
            this.giftPrice = giftPrice;
        }

        public GiftTrick getGiftTrick() {
            return giftTrick;
        }

        public void setGiftTrick(GiftTrick giftTrick) {
            this.giftTrick = giftTrick;
        }
    }

    /**
     * The effect resources of the sent gift; mp4List has no default and stays null until set.
     */
    public static class GiftTrick implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<String> mp4List;

        public List<String> getMp4List() {
            return mp4List;
        }

        public void setMp4List(List<String> mp4List) {
            this.mp4List = mp4List;
        }
    }
}

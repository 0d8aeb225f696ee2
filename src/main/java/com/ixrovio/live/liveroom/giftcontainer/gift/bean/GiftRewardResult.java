package com.ixrovio.live.liveroom.giftcontainer.gift.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 礼物打赏结果：剩余钻石、礼物数量、升级礼物等级与连击信息
 */
public class GiftRewardResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private long remainingDiamond;
    private int giftCount;
    private GiftLevel giftLevel;
    private String traceId;
    private int buyDiamond;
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

        private Integer rewardCount;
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
     * 送出的礼物：单价与特效资源
     */
    public static class RewardGift implements Serializable {

        private static final long serialVersionUID = 1L;

        private Integer giftPrice;
        private GiftTrick giftTrick;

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

/*
 * Holds a user's diamond and cash balances plus the withdrawal and purchase status codes. Fields
 * are boxed so missing values stay null, and each getter unboxes with a zero fallback, so callers
 * never see null; the setters take primitives and cannot store null back.
 */
package com.elralix.chatroom.entity;

import java.io.Serializable;

/**
 * 用户钻石余额
 */
public class DiamondBalanceBean implements Serializable {

    /**
     * Status codes follow the comments: 0 not open, 1 allowed, 2 closed or paused; a null reads as
     * 0, the same as not open.
     */
    private Integer cashStatus; // int32, 收益提现状态  0：未开放  1：允许提现 2：关闭提现
    private Integer diamondStatus; // int32, 钻石购买状态 (0:未开放 1:允许购买 2:暂停购买)
    private Double cashBalance; // float, 剩余人民币 如24.56;
    private Long diamondAmount; // int64, 钻石的实时余额
    private Long consumeDiamond; // int64, 累计消费钻石数

    public int getCashStatus() {
        return cashStatus == null ? 0 : cashStatus;
    }

    public void setCashStatus(int cashStatus) {
        this.cashStatus = cashStatus;
    }

    public int getDiamondStatus() {
        return diamondStatus == null ? 0 : diamondStatus;
    }

    public void setDiamondStatus(int diamondStatus) {
        this.diamondStatus = diamondStatus;
    }

    public double getCashBalance() {
        return cashBalance == null ? 0 : cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public long getDiamondAmount() {
        return diamondAmount == null ? 0 : diamondAmount;
    }

    public void setDiamondAmount(long diamondAmount) {
        this.diamondAmount = diamondAmount;
    }

    public long getConsumeDiamond() {
        return consumeDiamond == null ? 0 : consumeDiamond;
    }

    public void setConsumeDiamond(long consumeDiamond) {
        this.consumeDiamond = consumeDiamond;
    }
}

/*
 * Describes one payment request: the chosen channel name, one prepay payload per channel, order
 * and pay numbers, an order flag and a pay record id. Instances come from Builder, whose setters
 * return the builder for chaining and whose build passes itself to the constructor, which copies
 * each field once. Nothing ties the payload to the channel or requires any field, so unset values
 * stay null and isOrder stays false. After construction the model has its own setters, so fields
 * can still change.
 */
package com.elralix.pay.entity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class PayRequestModel implements Serializable {
    /**
     * 支付渠道名称，如alipay、wechat
     */
    private String payChannel;
    /**
     * 支付宝预支付串
     */
    private String alipayPrepay;

    /**
     * 微信预支付串
     */
    private WxPackage weixinPrepay;


    private UnionPayItem unionPrepay;
    // 订单号
    public String orderNo;
    // 支付订单号
    public String payNo;
    // 是否是订单
    public boolean isOrder;

    // QQ钱包支付串
    private QQWalletPayItem qqWalletPayItem;
    // 抖音钱包支付串
    private DouyinPayItem douyinPayPrepay;

    //支付记录的id
    public String payId;

    /**
     * Copies field values from the builder, so builder setter calls made afterwards do not reach
     * this model, though payload objects such as WxPackage or DouyinPayItem are the same instances
     * in both.
     */
    public PayRequestModel(Builder builder) {
        AppMethodBeat.i(41152);
        this.payChannel = builder.payChannel;
        this.alipayPrepay = builder.alipayPrepay;
        this.weixinPrepay = builder.weixinPrepay;
        this.unionPrepay = builder.unionPrepay;
        this.orderNo = builder.orderNo;
        this.payNo = builder.payNo;
        this.isOrder = builder.isOrder;
        this.qqWalletPayItem = builder.qQWalletPayItem;
        this.douyinPayPrepay = builder.douyinPayPrepay;
        this.payId = builder.payId;
        AppMethodBeat.o(41152);
    }

    /**
     * Each field starts null, or false for isOrder, until a setter runs; setters store the
     * argument as is and return this, so calls chain and a later call on the same field overwrites
     * the earlier one.
     */
    public static class Builder {
        /**
         * 支付渠道名称，如alipay、wechat
         */
        private String payChannel;
        /**
         * 支付宝预支付串
         */
        private String alipayPrepay;
        /**
         * 微信预支付串
         */
        private WxPackage weixinPrepay;
        private UnionPayItem unionPrepay;
        // 订单号
        private String orderNo;
        // 支付订单号
        private String payNo;
        // 是否是订单
        private boolean isOrder;
        // QQ钱包支付串
        private QQWalletPayItem qQWalletPayItem;

        private DouyinPayItem douyinPayPrepay;

        //支付记录的id
        public String payId;

        public Builder setDouyinPayPrepay(DouyinPayItem douyinPayPrepay) {
            this.douyinPayPrepay = douyinPayPrepay;
            return this;
        }
        public Builder setPayChannel(String payChannel) {
            this.payChannel = payChannel;
            return this;
        }

        public Builder setAlipayPrepay(String alipayPrepay) {
            this.alipayPrepay = alipayPrepay;
            return this;
        }

        public Builder setWeixinPrepay(WxPackage weixinPrepay) {
            this.weixinPrepay = weixinPrepay;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setPayNo(String payNo) {
            this.payNo = payNo;
            return this;
        }

        public Builder setOrder(boolean order) {
            isOrder = order;
            return this;
        }

        /**
         * The builder field is spelled qQWalletPayItem while the model's is qqWalletPayItem; the
         * constructor maps one to the other.
         */
        public Builder setQQWalletPayItem(QQWalletPayItem qqWalletPayItem) {
            qQWalletPayItem = qqWalletPayItem;
            return this;
        }

        /**
         * Reads back the flag before build; no other builder field has a getter.
         */
        public boolean isOrder() {
            return isOrder;
        }

        public Builder setUnionPrepay(UnionPayItem unionPrepay) {
            this.unionPrepay = unionPrepay;
            return this;
        }

        public Builder setPayId(String payId) {
            this.payId = payId;
            return this;
        }

        /**
         * When PatchDispatcher does not take the call, every build creates a new model, so one
         * builder can produce several independent requests with the same values.
         */
        public PayRequestModel build() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16280, 0);
            if (result.isSupported) {
                return (PayRequestModel) result.result;
            }
            AppMethodBeat.i(41123);
            PayRequestModel model;
            model = new PayRequestModel(this);
            AppMethodBeat.o(41123);
            return model;
        }
    }

    public String getAlipayPrepay() {
        return alipayPrepay;
    }

    public DouyinPayItem getDouyinPayPrepay() {
        return douyinPayPrepay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayNo() {
        return payNo;
    }

    public QQWalletPayItem getQqWalletPayItem() {
        return qqWalletPayItem;
    }

    public UnionPayItem getUnionPrepay() {
        return unionPrepay;
    }

    public WxPackage getWeixinPrepay() {
        return weixinPrepay;
    }

    public boolean isOrder() {
        return isOrder;
    }

    /**
     * The model's setters change a built request in place; a builder used earlier is not affected.
     */
    public void setAlipayPrepay(String alipayPrepay) {
        this.alipayPrepay = alipayPrepay;
    }

    public void setDouyinPayPrepay(DouyinPayItem douyinPayPrepay) {
        this.douyinPayPrepay = douyinPayPrepay;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setQqWalletPayItem(QQWalletPayItem qqWalletPayItem) {
        this.qqWalletPayItem = qqWalletPayItem;
    }

    public void setUnionPrepay(UnionPayItem unionPrepay) {
        this.unionPrepay = unionPrepay;
    }

    public void setWeixinPrepay(WxPackage weixinPrepay) {
        this.weixinPrepay = weixinPrepay;
    }
}

/*
 * Has no behaviour of its own: the fields are public and set or read directly. Java serialization
 * writes every field, so each channel entity type set on an instance must itself be serializable.
 */
package com.velvatra.pay.api.model;

import com.elralix.pay.entity.DouyinPayItem;
import com.elralix.pay.entity.UnionPayItem;
import com.elralix.pay.entity.WxPackage;

import java.io.Serializable;

/**
 * 下单结果：订单号、支付单号、状态，以及各渠道的预支付参数
 */
public class PayResultInfo implements Serializable {
    public String orderNo;
    public String payNo;
    public String state;
    public WxPackage weixinPrepay;
    public String alipayPrepay;
    public UnionPayItem unionPayPrepay;
    public DouyinPayItem douyinPayPrepay;
}

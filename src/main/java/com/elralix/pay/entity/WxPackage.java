/*
 * Serializable container of prepay parameters as public string fields, with no logic.
 */
package com.elralix.pay.entity;

import java.io.Serializable;

/**
 * 微信支付预支付参数
 */
public class WxPackage implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String extra;
}

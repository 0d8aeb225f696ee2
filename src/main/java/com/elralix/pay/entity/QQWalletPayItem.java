/*
 * Serializable holder of QQWallet payment fields as public strings, with no logic.
 */
package com.elralix.pay.entity;

import java.io.Serializable;

/**
 * QQ 钱包支付参数
 */
public class QQWalletPayItem implements Serializable {
    public String appId;
    public String callbackScheme;
    public String nonceStr;
    public String prepayId;
    public String mchId;
    public String sign;
    public String signType;
    public String pubAcc;
    public String pubAccHint;
}

package com.elralix.pay.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 银联支付参数：云闪付二维码串，或 App 支付参数（其中 tn 为交易流水号）
 */
public class UnionPayItem implements Serializable {
    public String qrCode;
    public Map<String, String> unionAppPrepay;
}

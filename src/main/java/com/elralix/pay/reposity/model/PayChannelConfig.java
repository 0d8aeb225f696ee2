/*
 * Serializable holder for the pay type names in payTypes, a public list that may be null.
 */
package com.elralix.pay.reposity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付渠道配置：可用的支付方式
 */
public class PayChannelConfig implements Serializable {
    public List<String> payTypes;
}

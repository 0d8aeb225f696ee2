/*
 * Plain public string fields for three sets of push credentials, grouped by the prefixes xm, hw
 * and mz, all null until assigned.
 */
package com.velvatra.imservice.sdk.mixpush;

import java.io.Serializable;

/**
 * 厂商推送的证书配置
 */
public class MixPushConfig implements Serializable {

    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
}

// Stand-in for the NIM SDK's vendor push settings; no vendor push runs here.
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppKey;
    public String xmAppId;
    public String xmCertificateName;
    public String hwCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
}

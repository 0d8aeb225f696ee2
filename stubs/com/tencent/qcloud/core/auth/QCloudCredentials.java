// Stand-in for the Tencent Cloud SDK's credentials.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}

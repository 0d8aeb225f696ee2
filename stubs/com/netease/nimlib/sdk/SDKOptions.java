// Stand-in for the NIM SDK's init options.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Carries only six of the real SDK's options.
 */
public class SDKOptions {
    public String appKey;
    public boolean disableAwake;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public MixPushConfig mixPushConfig;
}

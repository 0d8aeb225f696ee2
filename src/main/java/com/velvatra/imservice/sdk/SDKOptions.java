/*
 * Gathers SDK settings in public, mutable fields. The constructor sets the defaults, and a shared
 * DEFAULT instance is built once when the class loads.
 */
package com.velvatra.imservice.sdk;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.sdk.mixpush.MixPushConfig;

import java.io.Serializable;

public class SDKOptions implements Serializable {
    /**
     * One shared instance; since its fields are public and not final, a change made through
     * DEFAULT is seen by every other user of it.
     */
    public static final SDKOptions DEFAULT;
    public String appKey;
    public boolean animatedImageThumbnailEnabled;
    public boolean asyncInitSDK;

    @Deprecated
    public String databaseEncryptKey;
    public boolean disableAwake;
    public boolean enableBackOffReconnectStrategy;
    public boolean enableLBSOptimize;
    public boolean enableTeamMsgAck;
    public boolean improveSDKProcessPriority;
    public String loginCustomTag;
    public MixPushConfig mixPushConfig;
    public NosTokenSceneConfig mNosTokenSceneConfig;
    public boolean preloadAttach;
    public boolean preLoadServers;
    public boolean reducedIM;
    public boolean sessionReadAck;
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean teamNotificationMessageMarkUnread;
    public int thumbnailSize;
    public UserInfoProvider userInfoProvider;
    public boolean useAssetServerAddressConfig;
    public boolean useXLog;
    public boolean checkManifestConfig = false;

    static {
        AppMethodBeat.i(44302);
        DEFAULT = new SDKOptions();
        AppMethodBeat.o(44302);
    }

    /**
     * Fields not set here keep Java defaults: appKey, the storage path, the custom tag, both key
     * fields and all config and provider objects stay null, and
     * shouldConsiderRevokedMessageUnreadCount starts false.
     */
    public SDKOptions() {
        this.useAssetServerAddressConfig = false;
        this.preloadAttach = true;
        // thumbnailSize is the one numeric setting given a non-zero default.
        this.thumbnailSize = 350;
        this.sessionReadAck = false;
        this.improveSDKProcessPriority = true;
        this.preLoadServers = true;
        this.teamNotificationMessageMarkUnread = false;
        this.useXLog = false;
        this.animatedImageThumbnailEnabled = false;
        this.asyncInitSDK = false;
        this.reducedIM = false;
        this.checkManifestConfig = false;
        this.enableBackOffReconnectStrategy = true;
        this.enableLBSOptimize = true;
        this.enableTeamMsgAck = false;
        this.disableAwake = false;
    }
}

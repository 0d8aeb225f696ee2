// Stand-in for the Tencent LiteAV SDK's TXLivePlayConfig: the cache and reconnect settings of a TXLivePlayer.
package com.tencent.rtmp;

/**
 * Only the retry count and interval matter, timing TXLivePlayer's disconnect error; the SDK also
 * applies the cache and other settings.
 */
public class TXLivePlayConfig {
    float cacheTime = 5f;
    boolean autoAdjustCacheTime = true;
    float maxAutoAdjustCacheTime = 5f;
    float minAutoAdjustCacheTime = 1f;
    int connectRetryCount = 3;
    int connectRetryInterval = 3;
    boolean enableMessage;
    boolean enableMetaData;
    int videoBlockThreshold = 800;

    public void setCacheTime(float seconds) {
        cacheTime = seconds;
    }

    public void setAutoAdjustCacheTime(boolean enable) {
        autoAdjustCacheTime = enable;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int seconds) {
        connectRetryInterval = seconds;
    }

    public void setEnableMessage(boolean enable) {
        enableMessage = enable;
    }

    public void setEnableMetaData(boolean enable) {
        enableMetaData = enable;
    }

    public void setVideoBlockThreshold(int ms) {
        videoBlockThreshold = ms;
    }
}

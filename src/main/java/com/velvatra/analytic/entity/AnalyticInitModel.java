/*
 * Carries the settings that AnalyticTrackerUtils.initTracker hands to the uploader: app key, app
 * id and name, channel, user, device and session ids, an optional flush interval and retry count,
 * and debug, encryption and track-mode flags. Getters return the fields as stored. The chainable
 * setters write raw values without checks, except setAppInfo, which first consults PatchDispatcher
 * and ignores a null entity.
 */
package com.velvatra.analytic.entity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.bean.AppInfoEntity;
import com.velvatra.yppanalytic.sdk.utils.Constant;

/**
 * 统计初始化参数
 */
public class AnalyticInitModel {
    public String appKey;

    public String appId;
    public String appName;
    public String channel;

    public String userId;

    public String deviceId;
    public String sessionId;

    /**
     * Boxed so that null can mean not set, distinct from 0; the getters then return null, so
     * callers that unbox must check first.
     */
    public Integer flushInterval = null;
    public Integer retryCount = null;

    public boolean debugEnabled = false;
    public boolean encrypted = false;
    /**
     * Annotated with VOLCENGINE_TRACK_MODE and defaults to 0; setTrackMode stores any int it is
     * given without a range check.
     */
    @Constant.VOLCENGINE_TRACK_MODE
    public int trackMode = 0;

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getFlushInterval() {
        return flushInterval;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Constant.VOLCENGINE_TRACK_MODE
    public int getTrackMode() {
        return trackMode;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Stores the key as given; null or empty values are accepted.
     */
    public AnalyticInitModel setAppKey(String idKey) {
        this.appKey = idKey;
        return this;
    }

    /**
     * Sets both fields together, so passing null for one of them clears it.
     */
    public AnalyticInitModel setAppIdAndName(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
        return this;
    }

    /**
     * 从 AppInfoEntity 读取 appId 与 appName，为 null 时不处理
     *
     * @param info
     * @return
     */
    public AnalyticInitModel setAppInfo(AppInfoEntity info) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{info}, this, false, 17452, 0);
        if (result.isSupported) {
            return (AnalyticInitModel) result.result;
        }
        AppMethodBeat.i(35284);
        // A null entity leaves appId and appName unchanged; a non-null entity copies both fields,
        // even when either of them is null.
        if (info != null) {
            this.setAppIdAndName(info.appId, info.appName);
        }
        AppMethodBeat.o(35284);
        return this;
    }

    public AnalyticInitModel setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AnalyticInitModel setTrackMode(@Constant.VOLCENGINE_TRACK_MODE int trackMode) {
        this.trackMode = trackMode;
        return this;
    }
}

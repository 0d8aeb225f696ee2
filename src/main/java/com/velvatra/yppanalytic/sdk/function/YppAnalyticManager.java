/*
 * Configures and starts the analytics layer. Builder collects settings, and build copies them into
 * the static fields of Constant before calling init, which runs setup. setup stores the
 * Application and initializes the user manager, AnalyticTools and AnalyticHttp on every call. Only
 * on the first call does it set initialized, clear Constant.disabled, start the YppTimerService
 * timer and register the lifecycle listener. getContext returns the stored Application to other
 * code and logs a message when setup has not run.
 */
package com.velvatra.yppanalytic.sdk.function;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.cache.AnalyticUserManager;
import com.velvatra.yppanalytic.sdk.http.AnalyticHttp;
import com.velvatra.yppanalytic.sdk.timer.YppTimerService;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

/**
 * @describe 数据埋点统一入口
 */
public class YppAnalyticManager {
    /**
     * Read by AnalyticProvider.isBlocked on whatever thread tracks a record; setup sets it once
     * and nothing here resets it.
     */
    public static volatile boolean initialized = false;
    public static Application application;


    /**
     * 设置application
     */
    public static void init(Application application) {
        // init has no dispatcher check of its own and goes straight to setup.
        AppMethodBeat.i(36577);
        setup(application);
        AppMethodBeat.o(36577);
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17504, 0);
        if (patchResult.isSupported) {
            return (Context) (patchResult.result);
        }
        AppMethodBeat.i(36572);
        // Before setup has stored an Application this logs a message and returns null.
        if (application == null) {
            AnalyticLogUtils.log("YppCustomAnalytic", "请先初始化");
        }
        AppMethodBeat.o(36572);
        return application;
    }

    public static void setup(Application application) {
        if (PatchDispatcher.dispatch(new Object[]{application}, null, true, 17504, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36574);
        // A null Application leaves initialized false, so every record stays blocked.
        if (application == null) {
            AnalyticLogUtils.log("YppCustomAnalytic", "application not init");
            AppMethodBeat.o(36574);
            return;
        }
        // These four steps run on each call, even a repeated one. A second call with another
        // Application therefore replaces the stored one and reinitializes the tools and HTTP.
        YppAnalyticManager.application = application;
        AnalyticUserManager.getInstance().register();
        AnalyticTools.init(application);
        AnalyticHttp.init();
        // A repeated call returns here, so the timer is started and the callbacks are registered
        // only once.
        if (initialized) {
            AnalyticLogUtils.logInfo("YppCustomAnalytic", "YppAnalytic has been initialized");
            AppMethodBeat.o(36574);
            return;
        }
        initialized = true;
        // Clearing disabled together with setting initialized is what lets
        // AnalyticProvider.isBlocked return false.
        Constant.disabled = false;
        YppTimerService.getInstance().startTimer();
        // The listener singleton keeps the Application passed on the first getInstance call.
        AnalyticLifecycleListener.getInstance(application).registerCallbacks();
        AppMethodBeat.o(36574);
    }

    /**
     * Only creates a Builder; no setting takes effect until build is called on it.
     */
    public static Builder builder(Application application) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{application}, null, true, 17504, 2);
        if (patchResult.isSupported) {
            return (Builder) (patchResult.result);
        }
        AppMethodBeat.i(36576);
        Builder result = new Builder(application);
        AppMethodBeat.o(36576);
        return result;
    }

    /**
     * Most fields start from the current Constant values, so a builder only changes what its
     * setters touch. channel starts as an empty string, and the optional fields start as null or
     * false.
     */
    public static class Builder {
        public int maxRecords = Constant.maxRecords;
        public int timeout = Constant.timeout;
        /**
         * Starts from Constant.sessionInterval and build writes it back there, so this value is
         * the session-reset threshold that AnalyticLifecycleListener compares against.
         */
        public float sampleRate = Constant.sessionInterval;
        public String appId = Constant.appId;
        public String appKey = Constant.appKey;
        public String appSecret = Constant.appSecret;
        public String channel = "";
        public String version = Constant.version;
        public boolean debugMode = false;
        public boolean uploadEnabled = Constant.uploadEnabled;
        public int flags = 0;
        public String userId = null;
        public String deviceId = null;
        public String appName = Constant.appName;
        public int trackMode = Constant.reportMode;
        public Integer flushInterval = null;
        public Integer retryCount = null;
        public boolean encrypt = false;
        public String sessionId = null;
        public Application application;

        public Builder(Application application) {
            this.application = application;
        }

        /**
         * Null, zero or negative values are ignored. For example, setTimeout(0) keeps the earlier
         * timeout.
         */
        public Builder setTimeout(Integer timeout) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{timeout}, this, false, 17503, 1);
            if (patchResult.isSupported) {
                return (Builder) (patchResult.result);
            }
            AppMethodBeat.i(36563);
            if (timeout != null && timeout > 0) {
                this.timeout = timeout;
            }
            AppMethodBeat.o(36563);
            return this;
        }

        /**
         * Null is ignored but an empty string is accepted and copied by build.
         */
        public Builder setAppId(String appId) {
            if (appId == null) {
                return this;
            }
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            if (appKey == null) {
                return this;
            }
            this.appKey = appKey;
            return this;
        }

        /**
         * Unlike setAppId, this accepts null, and build copies that null into Constant.appSecret.
         */
        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setChannel(String channel) {
            this.version = channel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setUploadEnabled(boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
            return this;
        }

        /**
         * Same rule as setTimeout: only a positive, non-null limit replaces maxRecords.
         */
        public Builder setMaxRecords(Integer limit) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{limit}, this, false, 17503, 0);
            if (patchResult.isSupported) {
                return (Builder) (patchResult.result);
            }
            AppMethodBeat.i(36561);
            if (limit != null && limit > 0) {
                maxRecords = limit;
            }
            AppMethodBeat.o(36561);
            return this;
        }

        public Builder setVersion(String version) {
            this.channel = version;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * One of Constant.VOLCENGINE_TRACK_MODE; build() stores it as Constant.reportMode.
         */
        public Builder setTrackMode(int trackMode) {
            this.trackMode = trackMode;
            return this;
        }

        /**
         * Seconds between timed flushes; null or non-positive keeps Constant.reportInterval.
         */
        public Builder setFlushInterval(Integer flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        public Builder setRetryCount(Integer retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * 设置flags
         */
        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * 构造Yppinit配置 并立即初始化
         */
        public void build() {
            // Constant is written before init runs, so setup and the timer start with the new
            // values. On a repeated build the values are still copied, but setup skips the timer
            // and the listener.
            if (PatchDispatcher.dispatch(new Object[0], this, false, 17503, 3).isSupported) {
                return;
            }
            AppMethodBeat.i(36569);
            // With no Application nothing is copied into Constant and nothing is initialized.
            if (this.application == null) {
                AnalyticLogUtils.log("YppCustomAnalytic", "application not init");
                AppMethodBeat.o(36569);
                return;
            }
            Constant.maxRecords = this.maxRecords;
            Constant.timeout = this.timeout;
            Constant.sessionInterval = this.sampleRate;
            Constant.appId = this.appId;
            Constant.appKey = this.appKey;
            Constant.appSecret = this.appSecret;
            Constant.channel = this.channel;
            Constant.version = this.version;
            Constant.debugMode = this.debugMode;
            Constant.uploadEnabled = this.uploadEnabled;
            Constant.flags = this.flags;
            Constant.appName = this.appName;
            Constant.reportMode = this.trackMode;
            if (this.flushInterval != null && this.flushInterval > 0) {
                Constant.reportInterval = this.flushInterval;
            }
            // A null or empty userId or deviceId keeps the value already in Constant, so a builder
            // cannot clear either one.
            if (!TextUtils.isEmpty(this.userId)) {
                Constant.userId = this.userId;
            }
            if (!TextUtils.isEmpty(this.deviceId)) {
                Constant.deviceId = this.deviceId;
            }
            // Goes through init, and so through setup, with every Constant value already set.
            YppAnalyticManager.init(this.application);
            AppMethodBeat.o(36569);
        }
    }
}

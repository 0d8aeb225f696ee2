/*
 * Default analytics agent. init configures the analytic SDK manager from an init model, and the
 * three upload hooks do nothing here. Subclasses override the hooks they need and inherit init
 * unchanged.
 */
package com.velvatra.analytic.tools;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.analytic.uploader.IAnalyticAgent;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;

import java.util.Map;

/**
 * Both uploaders in this package extend this class, so the init below is the one they run.
 */
public class BaseUploader implements IAnalyticAgent {

    public void init(Application app, AnalyticInitModel initModel) {
        // A handled dispatch skips the SDK setup, so the manager is not built by this call.
        if (PatchDispatcher.dispatch(new Object[]{app, initModel}, this, false, 17461, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35373);
        // Every setting is read from initModel, so a null initModel throws here; build() runs last,
        // after all values are set on the builder.
        YppAnalyticManager.builder(app)
                .setAppId(initModel.getAppId())
                .setAppName(initModel.getAppName())
                .setChannel(initModel.getChannel())
                .setDeviceId(initModel.getDeviceId())
                .setAppKey(initModel.getAppKey())
                .setDebugMode(initModel.isDebugEnabled())
                .setEncrypt(initModel.isEncrypted())
                .setTrackMode(initModel.getTrackMode())
                .setFlushInterval(initModel.getFlushInterval())
                .setRetryCount(initModel.getRetryCount())
                .setUserId(initModel.getUserId())
                .setSessionId(initModel.getSessionId())
                .build();
        AppMethodBeat.o(35373);
    }

    /**
     * This body is empty. TrackerUploader overrides it but YppUploader does not, so global
     * properties given to YppUploader are dropped.
     */
    public void setGlobalProperties(Map<String, String> commonProperties, boolean isSave) {

    }

    /**
     * 埋点上传，指定是否入库
     *
     * @param entity
     * @param isSave 是否需要落存储系统
     */
    public void onCustomEvent(AnalyticEntityBuilder entity, boolean isSave) {
    }

    /**
     * 页面停留时间 ，指定是否入库
     *
     * @param analyticBuilder
     * @param isSave          是否需要落存储系统
     */
    public void onPageHitTimeEnd(AnalyticEntityBuilder analyticBuilder, boolean isSave) {
    }


}

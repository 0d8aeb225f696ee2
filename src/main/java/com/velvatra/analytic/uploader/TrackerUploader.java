/*
 * A singleton that maps event builders onto tracker records and hands them to the shared
 * AnalyticProvider. Custom events and page-stay events build the same record type. They differ
 * only in the event flag and in whether category becomes the element id. Global properties go
 * straight to trackImmediately. Each method first offers the call to PatchDispatcher and returns
 * early if it is handled. The enter and exit beats are paired on each later return path.
 */
package com.velvatra.analytic.uploader;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.tools.AnalyLog;
import com.velvatra.analytic.tools.BaseUploader;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.function.AnalyticProvider;
import com.velvatra.yppanalytic.sdk.function.YppRecordBuilders;

import java.util.Map;

public class TrackerUploader extends BaseUploader {
    public static TrackerUploader getInstance() {
        // A handled dispatch supplies the instance itself, bypassing the holder.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], (Object) null, true, 17468, 0);
        if (result.isSupported) {
            return (TrackerUploader) result.result;
        }
        AppMethodBeat.i(35595);
        // The JVM initializes SingletonHolder once, on first access and under its class-init lock,
        // so concurrent first calls get the same instance.
        TrackerUploader uploader = TrackerUploader.SingletonHolder.getInstance();
        AppMethodBeat.o(35595);
        return uploader;
    }

    @Override
    public void onCustomEvent(AnalyticEntityBuilder analyticBuilder, boolean isSave) {
        if (PatchDispatcher.dispatch(new Object[]{analyticBuilder, new Boolean(isSave)}, this, false, 17468, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(35606);
        // A null builder is ignored, and the exit beat is recorded before returning so the
        // enter/exit pair stays balanced.
        if (analyticBuilder == null) {
            AppMethodBeat.o(35606);
            return;
        }

        YppRecordBuilders.YppTrackerBuilder builder = new YppRecordBuilders.YppTrackerBuilder();
        // true marks a custom event; onPageHitTimeEnd sets false and leaves elementId unset.
        builder.setEventFlag(true);
        // Fields map category to elementId, action to pageId and label to arg1, so category
        // "btn_like" with action "feed" gives elementId btn_like on page feed.
        builder.elementId(analyticBuilder.category);
        builder.pageId(analyticBuilder.action);
        builder.setArg1(analyticBuilder.label);
        builder.setArgs(analyticBuilder.getProperties());
        // isSave is passed to the provider unchanged.
        AnalyticProvider.getInstance().save(builder.build(), isSave);
        // The message string is built even when logging is off, because logInfo checks
        // debugEnabled only after it receives the text.
        AnalyLog.logInfo(
                "TrackerAnalytic", "onCustomEvent elementId = " + analyticBuilder.category + " " +
                        ",pageId = " + analyticBuilder.action + " ,referPageId = " + analyticBuilder.label + " " +
                        ",properties = " + analyticBuilder.getProperties());
        AppMethodBeat.o(35606);
    }

    @Override
    public void onPageHitTimeEnd(AnalyticEntityBuilder analyticBuilder, boolean isSave) {
        if (PatchDispatcher.dispatch(new Object[]{analyticBuilder, new Boolean(isSave)}, this, false, 17468, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35604);
        if (analyticBuilder == null) {
            AppMethodBeat.o(35604);
            return;
        }

        YppRecordBuilders.YppTrackerBuilder builder = new YppRecordBuilders.YppTrackerBuilder();
        // Page-stay records carry no element id; action becomes the page and label the referring
        // page.
        builder.setEventFlag(false);
        builder.pageId(analyticBuilder.action);
        builder.setArg1(analyticBuilder.label);
        builder.setArgs(analyticBuilder.getProperties());
        AnalyticProvider.getInstance().save(builder.build(), isSave);
        AnalyLog.logInfo(
                "TrackerAnalytic", "onPageHitTimeEnd pageId = " + analyticBuilder.action + " " +
                        ",referPageId = " + analyticBuilder.label + " " +
                        ",properties = " + analyticBuilder.getProperties());
        AppMethodBeat.o(35604);
    }

    /**
     * 设置全局的公共参数
     */
    @Override
    public void setGlobalProperties(Map<String, String> commonProperties, boolean isSave) {
        if (PatchDispatcher.dispatch(new Object[]{commonProperties, new Boolean(isSave)}, this, false, 17468, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(35608);
        // Null or empty maps are dropped without reaching the provider.
        if (commonProperties == null || commonProperties.size() == 0) {
            AppMethodBeat.o(35608);
            return;
        }
        // Unlike the event methods, this sends the raw map rather than a built record.
        AnalyticProvider.getInstance().trackImmediately(commonProperties, isSave);
        AppMethodBeat.o(35608);
    }

    /**
     * Private, so instances come only from SingletonHolder.
     */
    private TrackerUploader() {
    }

    public static class SingletonHolder {
        public static final TrackerUploader INSTANCE;

        static {
            AppMethodBeat.i(35591);
            INSTANCE = new TrackerUploader();
            AppMethodBeat.o(35591);
        }

        public static TrackerUploader getInstance() {
            return INSTANCE;
        }
    }

}

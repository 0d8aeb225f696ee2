/*
 * A singleton uploader that turns custom events into record events for the shared
 * AnalyticProvider. It overrides only onCustomEvent, so setGlobalProperties and onPageHitTimeEnd
 * fall back to the empty bodies in BaseUploader and do nothing. The instance comes from a holder
 * class that the JVM initializes on first access.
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

public class YppUploader extends BaseUploader {

    public static YppUploader getInstance() {
        // A handled dispatch returns its own instance instead of the holder's.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], (Object) null, true, 17471, 0);
        if (result.isSupported) {
            return (YppUploader) result.result;
        }
        AppMethodBeat.i(35612);
        YppUploader uploader = YppUploader.SingletonHolder.getInstance();
        AppMethodBeat.o(35612);
        return uploader;
    }

    @Override
    public void onCustomEvent(AnalyticEntityBuilder analyticBuilder, boolean isSave) {
        if (PatchDispatcher.dispatch(new Object[]{analyticBuilder, new Boolean(isSave)}, this, false, 17471, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(35618);
        // Null builders are skipped, and the exit beat is recorded first to keep the pair
        // balanced.
        if (analyticBuilder == null) {
            AppMethodBeat.o(35618);
            return;
        }
        // source names the event and eventId the page; pageId appears only in the log text below,
        // not in the saved record.
        YppRecordBuilders.YppRecordEventBuilder builder = new YppRecordBuilders.YppRecordEventBuilder(analyticBuilder.source);
        builder.setArgs(analyticBuilder.getProperties());
        builder.page(analyticBuilder.eventId);
        AnalyticProvider.getInstance().save(builder.build(), isSave);
        // The log labels source as eventName, eventId as pageName and pageId as referPageName.
        AnalyLog.logInfo(
                "YppAnalytic", "onCustomEvent eventName = " + analyticBuilder.source + " " +
                        ",pageName = " + analyticBuilder.eventId + " ,referPageName = " + analyticBuilder.pageId + " " +
                        ",properties = " + analyticBuilder.getProperties());
        AppMethodBeat.o(35618);
    }


    /**
     * Private, so instances come only from SingletonHolder.
     */
    private YppUploader() {
    }

    public static class SingletonHolder {
        public static final YppUploader INSTANCE;

        static {
            AppMethodBeat.i(35610);
            INSTANCE = new YppUploader();
            AppMethodBeat.o(35610);
        }

        public static YppUploader getInstance() {
            return INSTANCE;
        }
    }
}

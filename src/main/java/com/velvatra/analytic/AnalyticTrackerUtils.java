/*
 * Static entry points that forward analytics calls to the tracker uploader taken from the shared
 * AnalyticUploadFactory. Initialization passes the application and init model straight through.
 * The event methods first build an AnalyticEntityBuilder from action, label, an optional category
 * and attributes, then hand it to the uploader along with a flush flag. Every method first asks
 * PatchDispatcher and returns at once when the result isSupported; otherwise it brackets its body
 * with matched AppMethodBeat.i/o calls. No call order is enforced here.
 */
package com.velvatra.analytic;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.analytic.uploader.AnalyticUploadFactory;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.Map;

public class AnalyticTrackerUtils {

    /**
     * 初始化统计
     *
     * @param application
     * @param builder
     */
    public static void initTracker(Application application, AnalyticInitModel builder) {
        // When the dispatcher reports the call supported, the whole body is skipped, including the
        // AppMethodBeat pair.
        if (PatchDispatcher.dispatch(new Object[]{application, builder}, null, true, 17433, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(34986);
        // The init model is passed exactly as given; no null check is made here.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).init(application, builder);
        AppMethodBeat.o(34986);
    }

    /**
     * @param category
     * @param action
     * @param label
     * @param attrs
     * @param isFlush
     */
    public static void trackEventWithCategory(String category, String action, String label, Map<String, String> attrs, boolean isFlush) {
        if (PatchDispatcher.dispatch(new Object[]{category, action, label, attrs, new Boolean(isFlush)}, null, true, 17433, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(34992);
        // An empty or null category, action or label leaves that field unset, because the setters
        // ignore such values; addProperties drops attribute entries with null values.
        AnalyticEntityBuilder entity = AnalyticEntityBuilder.create().setCategory(category).setAction(action)
                .setLabel(label).addProperties(attrs);
        // Sent as a custom event, with isFlush forwarded unchanged.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).onCustomEvent(entity, isFlush);
        AppMethodBeat.o(34992);
    }

    /**
     * @param action
     * @param label
     * @param attrs
     */
    public static void trackEvent(String action, String label, Map<String, String> attrs) {
        if (PatchDispatcher.dispatch(new Object[]{action, label, attrs}, null, true, 17433, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(34988);
        // Delegates with isFlush false, so the event goes through onPageHitTimeEnd rather than
        // being sent as a custom event.
        trackEventWithFlag(action, label, attrs, false);
        AppMethodBeat.o(34988);
    }

    /**
     * @param action
     * @param label
     * @param attrs
     * @param isFlush
     */
    public static void trackEventWithFlag(String action, String label, Map<String, String> attrs, boolean isFlush) {
        if (PatchDispatcher.dispatch(new Object[]{action, label, attrs, new Boolean(isFlush)}, null, true, 17433, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(34989);
        // Built like trackEventWithCategory but without a category, so an empty action or label
        // stays unset.
        AnalyticEntityBuilder entity = AnalyticEntityBuilder.create().setAction(action).setLabel(label).addProperties(attrs);
        // Unlike trackEventWithCategory, this goes through onPageHitTimeEnd and sets no category.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).onPageHitTimeEnd(entity, isFlush);
        AppMethodBeat.o(34989);
    }

    /**
     * Sets properties on the tracker uploader as global properties rather than on a single event.
     */
    public static void uploadProperties(Map<String, String> attributes, boolean isFlush) {
        if (PatchDispatcher.dispatch(new Object[]{attributes, new Boolean(isFlush)}, null, true, 17433, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(34993);
        // The map goes to the uploader without filtering, so null values are not dropped here,
        // unlike in addProperties.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).setGlobalProperties(attributes, isFlush);
        AppMethodBeat.o(34993);
    }
}

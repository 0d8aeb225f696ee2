/*
 * Static entry point for app code. init sets initialized once, and
 * TrackerCoreConduct.dispatchEvent waits on that flag before it sends anything. Page calls forward
 * to DataCenter for params, names, the skipped mark, manual page views and exit. Click and event
 * calls forward to TrackerCoreConduct.trackClick, where label is the page reported and a single
 * key/value pair becomes a map from AutoTrackerUtil.newPageMap. Many overloads only delegate to
 * another one. setElementId and addParam store per-view data in weak maps that
 * DataCenter.onViewClicked reads.
 */
package com.velvatra.tracker;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.autopoint.core.AutoTrackerUtil;
import com.velvatra.tracker.model.TrackerHelper;
import com.velvatra.tracker.utils.TrackerLogUtils;

import java.util.Map;

/**
 * way of app's business enter
 */
public class YppTracker {


    /**
     * Set only by init, after TrackerHelper.init returns. If that call throws, the flag stays
     * false and events keep being dropped.
     */
    public static boolean initialized;

    public static void init(Application application, AnalyticInitModel initModel) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{application, initModel}, null, true, 17300, 0);
        if (result.isSupported) {
            return;
        }
        // A second init only logs an error, so TrackerHelper.init runs once.
        if (initialized) {
            TrackerLogUtils.logError("YppTracker", "YppTracker已经初始化");
            return;
        }
        TrackerHelper.init(application, initModel);
        initialized = true;
    }

    public static void initTracker(Application application, AnalyticInitModel initModel, boolean debug) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{application, initModel, Boolean.valueOf(debug)}, null, true, 17300, 1);
        if (result.isSupported) {
            return;
        }
        // Delegates to init, so the once-only rule applies here too.
        init(application, initModel);
    }

    /**
     * Clears the skipped mark of the page and shows it.
     *
     * @param pageView page object
     */
    public static void registerPage(Object pageView) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageView}, null, true, 17300, 19);
        if (result.isSupported) {
            return;
        }

        // Does not register the page with DataCenter; a page DataCenter has not registered is
        // ignored by both calls.
        DataCenter.getInstance().setPageSkipped(pageView, Boolean.FALSE);
        DataCenter.getInstance().forceShowPage(pageView, false);
    }

    public static String getReferPage() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17300, 22);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" when no refer page is set.
        return TrackerCoreConduct.getInstance().getReferPage();
    }

    //region  page param

    public static void setActivityParamsMap(Activity activity, Map<String, String> maps) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, maps}, null, true, 17300, 2);
        if (result.isSupported) {
            return;
        }
        DataCenter.getInstance().putPageParams(activity, maps);
    }

    public static void setActivityParams(Activity activity, String argKey, String argValue) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, argKey, argValue}, null, true, 17300, 3);
        if (result.isSupported) {
            return;
        }
        // The single pair goes through newPageMap and is merged like a full map.
        DataCenter.getInstance().putPageParams(activity, AutoTrackerUtil.newPageMap(argKey, argValue));
    }

    public static void setFragmentParamsMap(Fragment fragment, Map<String, String> maps) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{fragment, maps}, null, true, 17300, 4);
        if (result.isSupported) {
            return;
        }
        DataCenter.getInstance().putPageParams(fragment, maps);
    }

    public static void setFragmentParams(Fragment fragment, String argKey, String argValue) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{fragment, argKey, argValue}, null, true, 17300, 5);
        if (result.isSupported) {
            return;
        }
        DataCenter.getInstance().putPageParams(fragment, AutoTrackerUtil.newPageMap(argKey, argValue));
    }

    //endregion

    //region click event

    /**
     * normal click
     *
     * @param element view's key
     * @param label   page reported with the click, if not empty
     */
    public static void trackClick(String element, String label) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{element, label}, null, true, 17300, 6);
        if (result.isSupported) {
            return;
        }
        // The click is reported against DataCenter's current page unless label is non-empty.
        TrackerCoreConduct.getInstance().trackClick(element, null, label, false);
    }

    /**
     * Elements and parameters that AutoTrackerHelper.trackViewOnClick reports for a view, in place
     * of its id name; kept only while the view lives.
     */
    static final Map<android.view.View, String> VIEW_ELEMENTS = new java.util.WeakHashMap<>();
    static final Map<android.view.View, Map<String, String>> VIEW_PARAMS = new java.util.WeakHashMap<>();

    public static void setElementId(android.view.View view, String elementId) {
        if (view != null) {
            // A null elementId is stored too; get then returns null, so onViewClicked falls back
            // to the view's id name.
            VIEW_ELEMENTS.put(view, elementId);
        }
    }

    public static void addParam(android.view.View view, String key, String value) {
        if (view == null) {
            return;
        }
        // The map is created on the first param. These params are reported only when the view also
        // has an element id, because onViewClicked reads them only in that case.
        Map<String, String> params = VIEW_PARAMS.get(view);
        if (params == null) {
            params = new java.util.HashMap<>();
            VIEW_PARAMS.put(view, params);
        }
        params.put(key, value);
    }

    public static void trackClickWithParams(String element, String label, Map<String, String> maps) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{element, label, maps}, null, true, 17300, 7);
        if (result.isSupported) {
            return;
        }
        TrackerCoreConduct.getInstance().trackClick(element, maps, label, false);
    }

    /**
     * Same as trackClick; label is the page the click is reported with.
     */
    public static void clickElement(String element, String label) {
        trackClick(element, label);
    }

    /**
     * Same as trackClickWithParams.
     */
    public static void clickEvent(String element, String label, Map<String, String> maps) {
        trackClickWithParams(element, label, maps);
    }

    public static void trackClickWithArgs(String element, String label, String argKey1, String argValue1) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{element, label, argKey1, argValue1}, null, true, 17300, 8);
        if (result.isSupported) {
            return;
        }
        // The key and value are sent as click params; label is still the page.
        TrackerCoreConduct.getInstance().trackClick(element, AutoTrackerUtil.newPageMap(argKey1, argValue1), label, false);
    }

    public static void trackClick(String element, String label, String argKey1, String argValue1) {
        // An alias for trackClickWithArgs.
        trackClickWithArgs(element, label, argKey1, argValue1);
    }

    /**
     * Element events are reported like clicks: label as the page, params or one key and value as
     * the arguments.
     */
    public static void trackEvent(String element, Map<String, String> maps) {
        trackClickWithParams(element, null, maps);
    }

    public static void trackEvent(String element, String label, Map<String, String> maps) {
        trackClickWithParams(element, label, maps);
    }

    public static void trackEvent(String element, String label, String argKey1, String argValue1) {
        trackClickWithArgs(element, label, argKey1, argValue1);
    }

    public static void track(String element, Map<String, String> maps) {
        trackEvent(element, maps);
    }

    public static void track(String element, String label, Map<String, String> maps) {
        trackEvent(element, label, maps);
    }

    //endregion

    //region manual page

    public static void trackActivityPage(Activity activity, String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, pageName}, null, true, 17300, 11);
        if (result.isSupported) {
            return;
        }
        // The order matters. Pausing under the old name makes it the refer page, and resuming
        // sends a page view under the new name: renaming "A" to "B" reports page "B" with refer
        // "A". A skipped page sends nothing.
        DataCenter.getInstance().pausePage(activity);
        setActivityPageName(activity, pageName);
        DataCenter.getInstance().resumePage(activity);
    }

    public static void trackFragmentPage(Fragment fragment, String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{fragment, pageName}, null, true, 17300, 10);
        if (result.isSupported) {
            return;
        }
        // Same order as trackActivityPage: pause under the old name, rename, then resume.
        DataCenter.getInstance().pausePage(fragment);
        setFragmentPageName(fragment, pageName);
        DataCenter.getInstance().resumePage(fragment);
    }


    /**
     * Shows page (a dialog or a view that stands for a page) with params merged into its page
     * params, even when it is marked as skipped.
     */
    public static void trackPage(Object page, Map<String, String> params) {
        // Params are merged first so the forced page view already carries them.
        DataCenter.getInstance().putPageParams(page, params);
        DataCenter.getInstance().forceShowPage(page, false);
    }

    /**
     * Leaves the current page: the top dialog page, else the last shown page, whose name becomes
     * the refer page of the next page view.
     */
    public static void exitPage() {
        // Sends nothing and leaves the stack unchanged; it only sets the refer page. A page whose
        // weak reference was cleared does nothing.
        DataCenter center = DataCenter.getInstance();
        if (!center.pageStack.isEmpty()) {
            center.pausePage(center.pageStack.peek());
        } else if (center.lastPageRef != null) {
            center.pausePage(center.lastPageRef.get());
        }
    }

    public static void setActivityPageName(Activity activity, String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, pageName}, null, true, 17300, 12);
        if (result.isSupported) {
            return;
        }
        DataCenter.getInstance().setPageName(activity, pageName);
    }

    public static void setFragmentPageName(Fragment fragment, String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{fragment, pageName}, null, true, 17300, 13);
        if (result.isSupported) {
            return;
        }
        DataCenter.getInstance().setPageName(fragment, pageName);
    }

    public static void trackEvent(Map<String, String> ups, boolean partition){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{ups, Boolean.valueOf(partition)}, null, true, 17300, 14);
        if (result.isSupported) {
            return;
        }
        // partition is passed on as the upload flag.
        TrackerCoreConduct.getInstance().trackGeneralEvent(ups, partition);
    }

    public static void setPageSkipped(Object object, Boolean skipped) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{object, skipped}, null, true, 17300, 18);
        if (result.isSupported) {
            return;
        }
        DataCenter.getInstance().setPageSkipped(object, skipped);
    }

    @Deprecated
    public static void trackClickLegacy(String element, String argKey, String label) {
        // Unlike trackClick, label here is the value stored under argKey, not the reported page.
        TrackerCoreConduct.getInstance().trackClick(element, AutoTrackerUtil.newPageMap(argKey, label), null, false);
    }

    @Deprecated
    public static void trackClickLegacyWithFlag(String element, String argKey, String label,
                                                boolean fromOut) {
        // fromOut is passed on as the upload flag.
        TrackerCoreConduct.getInstance().trackClick(element, AutoTrackerUtil.newPageMap(argKey, label), null, fromOut);
    }

    @Deprecated
    public static void trackClickLegacyMap(String element, Map<String, String> maps) {
        TrackerCoreConduct.getInstance().trackClick(element, maps, null, false);
    }

}

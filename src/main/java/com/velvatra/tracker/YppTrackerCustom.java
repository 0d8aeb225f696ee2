/*
 * Sends page views and sets the refer page by name, directly on TrackerCoreConduct and without
 * DataCenter's registered pages. The page view still takes the refer page that is current at that
 * moment.
 */
package com.velvatra.tracker;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Map;

public class YppTrackerCustom {

    public static void trackCustomPage(String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageName}, null, true, 17301, 0);
        if (result.isSupported) {
            return;
        }
        TrackerCoreConduct.getInstance().trackPageView(pageName);
    }

    public static void trackCustomPageWithParams(String pageName, Map<String, String> maps) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageName, maps}, null, true, 17301, 1);
        if (result.isSupported) {
            return;
        }
        // When maps is not null, the map itself becomes the page's params, and the page view is
        // not flagged.
        TrackerCoreConduct.getInstance().trackPageViewWithParams(pageName, maps, false);
    }

    public static void setCustomReferPage(String name) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{name}, null, true, 17301, 3);
        if (result.isSupported) {
            return;
        }
        // Replaces the refer page that the next page view will carry, including one set by
        // DataCenter.pausePage.
        TrackerCoreConduct.getInstance().setReferPage(name);
    }
}

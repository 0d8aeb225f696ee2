/*
 * Decides from the @PageId and @IgnorePage annotations whether an object is tracked as a page, and
 * builds single-entry maps keyed by page id. isIgnoredPage calls isNotPageFragment, which calls
 * getPageId. As a result, a fragment of either the androidx or the platform type is ignored unless
 * its class carries a non-empty @PageId name, while an Activity is ignored only when annotated
 * @IgnorePage. Each method first asks PatchDispatcher.dispatch and returns its unboxed or cast
 * result when supported.
 */
package com.velvatra.tracker.autopoint.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.annotation.IgnorePage;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;

public class AutoTrackerUtil {

    public static boolean isNotPageFragment(Object object) {
        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[]{object}, null, true, 17303, 1);
        if (__avenger_cm_result.isSupported) {
            return ((Boolean) __avenger_cm_result.result).booleanValue();
        }
        // The && short-circuits, so getPageId's annotation lookup runs only for fragments.
        return ((object instanceof Fragment) || (object instanceof android.app.Fragment)) && TextUtils.isEmpty(getPageId(object));
    }

    public static boolean isIgnoredPage(Object object) {
        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[]{object}, null, true, 17303, 0);
        if (__avenger_cm_result.isSupported) {
            return ((Boolean) __avenger_cm_result.result).booleanValue();
        }
        if (object == null) {
            return true;
        }
        if (isNotPageFragment(object)) {
            return true;
        }
        // Objects that are neither fragments nor activities count as pages, as do fragments that
        // have a page id.
        if (!(object instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) object;
        return activity.getClass().getAnnotation(IgnorePage.class) != null;
    }

    public static String getPageId(Object obj) {
        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 17303, 2);
        if (__avenger_cm_result.isSupported) {
            return (String) __avenger_cm_result.result;
        }
        // obj is dereferenced here, so it must not be null; isIgnoredPage checks for null before
        // reaching this through isNotPageFragment.
        PageId pageId = (PageId) obj.getClass().getAnnotation(PageId.class);
        return pageId == null ? "" : pageId.name();
    }

    public static HashMap<String, String> newPageMap(String pageId, String extra) {
        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[]{pageId, extra}, null, true, 17303, 3);
        if (__avenger_cm_result.isSupported) {
            return (HashMap) __avenger_cm_result.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // A null or empty pageId gives an empty map. A null extra is stored as "", so ("home",
        // null) yields {home=""}.
        if (!TextUtils.isEmpty(pageId)) {
            hashMap.put(pageId, TextUtils.isEmpty(extra) ? "" : extra);
        }
        return hashMap;
    }
}

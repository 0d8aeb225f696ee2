/*
 * Exposes a "tracker" plugin to Doric scripts that reports click events and page views to
 * YppTracker and AnalyticTrackerUtils. Both methods build a string-valued ext map from the
 * script's "ext" object, choose a tracking call based on optional fields in the params, and then
 * resolve the promise.
 */
package com.velvatra.doric.common;

import android.app.Activity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.analytic.AnalyticTrackerUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Set;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "tracker")
public class DoricTrackerPlugin extends DoricJavaPlugin {

    public DoricTrackerPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void trackEvent(JSObject params, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10439, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(37567);
        String elementId = params.getProperty("elementId").asString().value();
        JSValue referPageId = params.getProperty("pageId");
        HashMap<String, String> ext = new HashMap<>();
        JSValue _ext = params.getProperty("ext");
        if (_ext.isObject()) {
            JSObject jsExt = _ext.asObject();
            Set<String> keys = jsExt.propertySet();
            for (String key : keys) {
                JSValue getExt = jsExt.getProperty(key);
                // Only number, boolean and string values are kept, each converted with toString
                // (e.g. true becomes "true" and 3 becomes whatever the number's toString gives);
                // nested objects, arrays and null values are dropped.
                if (getExt.isNumber() || getExt.isBoolean() || getExt.isString()) {
                    ext.put(key, getExt.value().toString());
                }
            }
        }
        // With a string pageId the click is reported with that page as referrer; otherwise the
        // call without a page id is used.
        if (referPageId.isString()) {
            YppTracker.trackClickWithParams(elementId, referPageId.asString().toString(), ext);
        } else {
            YppTracker.trackClickLegacyMap(elementId, ext);
        }
        promise.resolve();
        AppMethodBeat.o(37567);
    }

    @DoricMethod
    public void trackPV(JSObject params, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10439, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(37566);
        String pageId = params.getProperty("pageId").asString().value();
        HashMap<String, String> ext = new HashMap<>();
        JSValue _ext = params.getProperty("ext");
        if (_ext.isObject()) {
            JSObject jsExt = _ext.asObject();
            Set<String> keys = jsExt.propertySet();
            for (String key : keys) {
                JSValue getExt = jsExt.getProperty(key);
                if (getExt.isNumber() || getExt.isBoolean() || getExt.isString()) {
                    {
                        ext.put(key, getExt.value().toString());
                    }
                }
            }
        }
        boolean isIndependentFragment = false;
        JSValue jsIndependentFragment = params.getProperty("isIndependentFragment");
        if (jsIndependentFragment.isBoolean()) {
            isIndependentFragment = jsIndependentFragment.asBoolean().value();
        }
        LogUtil.i("DoricTrackerPlugin trackPV:" + pageId + " ext:" + ext + " isIndependentFragment:" + isIndependentFragment);
        // Independent fragments are reported as a standalone event with YppTracker's current refer
        // page as referrer; other pages are attached to the Activity unwrapped from the Doric
        // context, with the ext map stored on that Activity before trackActivityPage is called.
        if (isIndependentFragment) {
            String referPageId = YppTracker.getReferPage();
            LogUtil.i("DoricTrackerPlugin trackPV-onPageResume:" + pageId);
            AnalyticTrackerUtils.trackEvent(pageId, referPageId, ext);
        } else {
            Activity activity = YPPDoricUtility.unwrap(this.getDoricContext().getContext());
            YppTracker.setActivityParamsMap(activity, ext);
            LogUtil.i("DoricTrackerPlugin postTrackerPv-onPageResume:" + pageId);
            YppTracker.trackActivityPage(activity, pageId);
        }
        promise.resolve();
        AppMethodBeat.o(37566);
    }
}

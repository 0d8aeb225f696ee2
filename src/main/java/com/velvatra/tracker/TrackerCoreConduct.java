/*
 * Turns pages and clicks into EventBean uploads around one shared currentPage. switchPage replaces
 * currentPage, carrying its refer page forward, and sends a page view. Clicks are built from
 * whatever page is current. setReferPage writes the refer page that the next switchPage copies.
 * dispatchEvent drops every event until YppTracker.initialized is true, then writes it to the
 * verbose log and to Logan and sends it through AnalyticTrackerUtils. trackGeneralEvent uploads
 * property maps directly.
 */
package com.velvatra.tracker;

import android.text.TextUtils;

import com.dianping.logan.Logan;
import com.velvatra.analytic.AnalyticTrackerUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.model.EventBean;
import com.velvatra.tracker.model.EventType;
import com.velvatra.tracker.utils.TrackerLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * way of sdk's implementation
 */
public class TrackerCoreConduct {


    /**
     * Starts as an empty entity, so the refer page is "" until something sets it. After
     * switchPage, this is the same object DataCenter holds for the shown page.
     */
    public PageEntity currentPage = new PageEntity();

    public static class Inner {

        public static TrackerCoreConduct getInstance() {
            return instance;
        }

        public static TrackerCoreConduct instance = new TrackerCoreConduct();
    }

    public static TrackerCoreConduct getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17299, 0);
        if (result.isSupported) {
            return (TrackerCoreConduct) result.result;
        }
        return Inner.getInstance();
    }

    public void trackPageView(String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageName}, this, false, 17299, 1);
        if (result.isSupported) {
            return;
        }
        PageEntity pageEntity = new PageEntity();
        pageEntity.pageName = pageName == null ? "" : pageName;
        switchPage(pageEntity, false);
    }

    /**
     * @param pageName
     * @param params   page parameters, used instead of empty ones when not null
     * @param flag     passed on with the page view upload
     */
    public void trackPageViewWithParams(String pageName, Map<String, String> params, boolean flag) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageName, params, Boolean.valueOf(flag)}, this, false, 17299, 2);
        if (result.isSupported) {
            return;
        }
        PageEntity pageEntity = new PageEntity();
        pageEntity.pageName = pageName == null ? "" : pageName;
        if (params != null) {
            // The caller's map itself becomes extParams; buildEventBean copies it later.
            pageEntity.extParams = params;
        }
        switchPage(pageEntity, flag);
    }


    public final EventBean buildEventBean(PageEntity page, EventType type) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, type}, this, false, 17299, 5);
        if (result.isSupported) {
            return (EventBean) result.result;
        }
        EventBean event = new EventBean();
        event.page = page.pageName;
        event.refer_page = page.referPage;
        event.time = System.currentTimeMillis();
        event.type = type;

        // The copy lets trackClick add click params to the event without changing the page's own
        // extParams.
        event.ext = new HashMap<>();
        event.ext.putAll(page.extParams);
        return event;
    }

    public final void dispatchEvent(EventBean eventBean, boolean flag) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{eventBean, Boolean.valueOf(flag)}, this, false, 17299, 6);
        if (result.isSupported) {
            return;
        }

        // Events sent before YppTracker.init are discarded, not queued.
        if (!YppTracker.initialized) {
            return;
        }
        if (eventBean == null) {
            return;
        }
        // Page views are always sent. Clicks without an elementId are dropped. Any other event
        // type is ignored.
        switch (eventBean.type) {
            case PV:
                TrackerLogUtils.logVerbose("YppTracker", eventBean.toString());
                Logan.w(eventBean.toString(), 2);
                AnalyticTrackerUtils.trackEventWithFlag(eventBean.page, eventBean.refer_page, eventBean.ext, flag);

                break;
            case CLICK: {
                if (TextUtils.isEmpty(eventBean.elementId)) {
                    return;
                }

                TrackerLogUtils.logVerbose("YppTracker", eventBean.toString());
                Logan.w(eventBean.toString(), 2);
                AnalyticTrackerUtils.trackEventWithCategory(eventBean.elementId, eventBean.page, eventBean.refer_page, eventBean.ext, flag);

                break;
            }


            default:
                break;
        }
    }

    public String getReferPage() {
        if (currentPage != null && currentPage.referPage != null) {
            return currentPage.referPage;
        }
        return "";
    }

    public void setReferPage(String referPage) {
        currentPage.referPage = referPage;
    }

    public void switchPage(PageEntity page, boolean flag) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, Boolean.valueOf(flag)}, this, false, 17299, 3);
        if (result.isSupported) {
            return;
        }
        // The refer page must be copied before currentPage is replaced. For example, pausing
        // "home" sets currentPage.referPage to "home", so the next page's view carries refer_page
        // "home".
        page.referPage = currentPage.referPage;
        currentPage = page;

        //send uv pv event
        dispatchEvent(buildEventBean(page, EventType.PV), flag);
    }

    public void trackClick(String elementId, Map<String, String> params, String actualPage, boolean flag) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{elementId, params, actualPage, Boolean.valueOf(flag)}, this, false, 17299, 4);
        if (result.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        // A non-empty actualPage replaces only the page name. The refer page and base params still
        // come from currentPage.
        EventBean eventBean = buildEventBean(currentPage, EventType.CLICK);
        if (params != null) {
            eventBean.ext.putAll(params);
        }
        eventBean.elementId = elementId;
        if (!TextUtils.isEmpty(actualPage)) {
            eventBean.page = actualPage;
        }

        dispatchEvent(eventBean, flag);
    }

    public void trackGeneralEvent(Map<String, String> ups, boolean flag){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{ups, Boolean.valueOf(flag)}, this, false, 17299, 7);
        if (result.isSupported) {
            return;
        }

        if (ups == null) {
            return;
        }

        // arg1 is filled with the current refer page when it is missing or empty. The caller's map
        // is changed in place before it is sent through uploadProperties rather than
        // dispatchEvent.
        if (ups.containsKey("arg1")) {
            if (TextUtils.isEmpty(ups.get("arg1"))) {
                ups.put("arg1", currentPage.referPage);
            }
        } else {
            ups.put("arg1", currentPage.referPage);
        }

        TrackerLogUtils.logVerbose("YppTracker", ups.toString());
        Logan.w(ups.toString(), 2);
        AnalyticTrackerUtils.uploadProperties(ups, flag);
    }

}

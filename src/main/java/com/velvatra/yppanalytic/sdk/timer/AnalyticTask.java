/*
 * Runs one analytics event on a worker: it turns a map of string parameters into an AnalyticBean
 * and hands it to the cache. run stops early when the SDK is not initialized, when
 * Constant.disabled is set, when params is null or when reportMode is 2. Otherwise it strips empty
 * keys from params in place, fills the bean from known field keys, in extended mode copies app and
 * local-time fields and rewrites args from args_json, and adds device data from the VolcEngine
 * track record as hs_args. The bean is then saved, with the persist flag, and passed to
 * AnalyticCacheRecordManager.
 */
package com.velvatra.yppanalytic.sdk.timer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.callback.AnalyticCacheRecordManager;
import com.velvatra.analytic.volcengine.VolcEngineTrackReporter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.bean.AnalyticDecorator;
import com.velvatra.yppanalytic.sdk.bean.AnalyticField;
import com.velvatra.yppanalytic.sdk.cache.AnalyticUserManager;
import com.velvatra.yppanalytic.sdk.cache.CacheTransferManager;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticTask implements Runnable {
    /**
     * When true, run also copies app id, app name, local time and timestamp, and derives args from
     * args_json.
     */
    public boolean            extended;
    /**
     * Passed unchanged to the cache listener's save call.
     */
    public boolean            persist;
    /**
     * Edited in place by removeEmptyKeys during run, so the caller's map loses its empty keys too.
     */
    public Map<String, String> params;

    public AnalyticTask(Map<String, String> map, boolean persist, boolean extended) {
        this.params = map;
        this.persist = persist;
        this.extended = extended;
    }

    /**
     * Removes every entry whose key is null or zero length; values are not checked, and a null map
     * is left alone.
     */
    public final void removeEmptyKeys(Map<String, String> map) {
        if (!PatchDispatcher.dispatch(new Object[]{map}, this, false, 17544, 2).isSupported) {
            AppMethodBeat.i(37090);
            if (map == null) {
                AppMethodBeat.o(37090);
                return;
            }
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next())) {
                    // Removing through the iterator lets entries be dropped while the key set is
                    // being traversed.
                    iterator.remove();
                }
            }
            AppMethodBeat.o(37090);
        }
    }

    /**
     * Each key equal to a known AnalyticField value is copied onto the matching setter; other keys
     * are ignored. map must not be null, which run ensures.
     */
    public final AnalyticBean buildBean(Map<String, String> map) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{map}, this, false, 17544, 1);
        if (result.isSupported) {
            return (AnalyticBean) result.result;
        }
        AppMethodBeat.i(37089);
        AnalyticBean analyticBean = AnalyticDecorator.getInstance().newBean();
        for (String str : map.keySet()) {
            if (TextUtils.equals(str, AnalyticField.EVENT_ID.value)) {
                analyticBean.setEvent_id(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.PAGE.value)) {
                analyticBean.setPage(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.ARG1.value)) {
                analyticBean.setArg1(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.ARG2.value)) {
                analyticBean.setArg2(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.ARG3.value)) {
                analyticBean.setArg3(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.ARGS.value)) {
                analyticBean.setArgs(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.ARGS_JSON.value)) {
                analyticBean.setArgs_json(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.ELEMENTID.value)) {
                analyticBean.setElementId(map.get(str));
            } else if (TextUtils.equals(str, AnalyticField.PAGEID.value)) {
                analyticBean.setPageId(map.get(str));
            }
        }
        AppMethodBeat.o(37089);
        return analyticBean;
    }

    /**
     * Joins entries as key=value separated by commas in the map's own iteration order, for example
     * a=1 and b=null give "a=1,b=null". A null map, an empty map or any exception gives "".
     */
    public final String joinParams(Map<String, String> map) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{map}, this, false, 17544, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(37091);
        if (map == null) {
            AppMethodBeat.o(37091);
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (String key : map.keySet()) {
                sb.append(key);
                sb.append("=");
                // String.valueOf also turns a null value or a non-string value from a parsed JSON
                // map into text.
                sb.append(String.valueOf(map.get(key)));
                sb.append(",");
            }
            String joined = sb.toString();
            // Drop the trailing separator
            String substring = !TextUtils.isEmpty(joined) ? joined.substring(0, joined.length() - 1) : "";
            AppMethodBeat.o(37091);
            return substring;
        } catch (Exception e) {
            AppMethodBeat.o(37091);
            return "";
        }
    }

    @Override
    public void run() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17544, 0).isSupported) {
            AppMethodBeat.i(37088);
            if (!YppAnalyticManager.initialized) {
                AnalyticLogUtils.log("YppCustomAnalytic", "AnalyticTask application is not init");
                AppMethodBeat.o(37088);
                return;
            } else if (Constant.disabled) {
                AnalyticLogUtils.log("YppCustomAnalytic", "AnalyticTask yppAnalytic has been initialized");
                AppMethodBeat.o(37088);
                return;
            } else if (this.params == null) {
                AppMethodBeat.o(37088);
                return;
            } else {
                // Must run before buildBean, so empty keys never reach the bean.
                removeEmptyKeys(this.params);
                if (Constant.reportMode != 2) {
                    boolean disabled = Constant.disabled;
                }
                if (Constant.reportMode == 2) {
                    AppMethodBeat.o(37088);
                    return;
                }
                AnalyticBean bean = buildBean(this.params);
                if (this.extended) {
                    if (this.params.containsKey(AnalyticField.APP_ID.value)) {
                        bean.setApp_id(this.params.get(AnalyticField.APP_ID.value));
                    }
                    if (this.params.containsKey(AnalyticField.APP_NAME.value)) {
                        bean.setApp_name(this.params.get(AnalyticField.APP_NAME.value));
                    }
                    if (this.params.containsKey(AnalyticField.LOCAL_TIME.value)) {
                        bean.setLocal_time(this.params.get(AnalyticField.LOCAL_TIME.value));
                    }
                    if (this.params.containsKey(AnalyticField.LOCAL_TIMESTAMP.value)) {
                        bean.setLocal_timestamp(this.params.get(AnalyticField.LOCAL_TIMESTAMP.value));
                    }
                    if (this.params.get("args_json") != null) {
                        try {
                            // Replaces the args set by buildBean, for example args_json {"x":1}
                            // gives args "x=1". If args_json parses to something that is not a
                            // Map, the cast fails, is caught, and the earlier args stay.
                            bean.setArgs(joinParams((Map) JSON.parse(this.params.get("args_json"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Attach the VolcEngine device info as hs_args
                JSONObject trackData = VolcEngineTrackReporter.getReporter().getTrackData();
                // Without track data the bean is saved with no hs_args.
                if (trackData != null) {
                    try {
                        HashMap hashMap = new HashMap();
                        hashMap.put("hs_uuid", AnalyticUserManager.getInstance().getUid());
                        // optString returns "" for a missing key, so every hs_ field except
                        // hs_oaid is always present.
                        hashMap.put("hs_ssid", trackData.optString("ssid"));
                        hashMap.put("hs_bddid", trackData.optString("bd_did"));
                        hashMap.put("hs_install_id", trackData.optString("install_id"));
                        hashMap.put("hs_client_ip", trackData.optString("access"));
                        hashMap.put("hs_os", trackData.optString("os"));
                        hashMap.put("hs_os_version", trackData.optString("os_version"));
                        hashMap.put("hs_device_model", trackData.optString("device_model"));
                        hashMap.put("hs_brand", trackData.optString("device_brand"));
                        hashMap.put("hs_channel", trackData.optString("channel"));
                        hashMap.put("hs_app_version", trackData.optString("sdk_version_name"));
                        // hs_oaid is added only when oaid is a JSON object; a value of any other
                        // type fails the cast, and the catch below then leaves hs_args unset
                        // entirely.
                        JSONObject oaidObject = (JSONObject) trackData.opt("oaid");
                        if (oaidObject != null) {
                            hashMap.put("hs_oaid", oaidObject.optString("req_id"));
                        }
                        hashMap.put("hs_imei", trackData.optString("clientudid"));
                        // The map is serialized as one JSON string; HashMap keeps no key order.
                        bean.setHs_args(new JSONObject(hashMap).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Both steps share one try, so if save throws, dispatchRecord is skipped for
                    // this bean.
                    CacheTransferManager.getInstance().getCacheListener().save(bean, this.persist);
                    AnalyticCacheRecordManager.getDefault().dispatchRecord(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(37088);
            }
        }
    }
}

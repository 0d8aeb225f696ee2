/*
 * Answers two bridge actions from web pages: whether one or several apps are installed, and
 * launching a given activity of an app. handleEvent stores the current bridge context and event in
 * fields before dispatching, and the single-package check reads them to send its reply, so that
 * helper only works right after handleEvent has set them. Install checks reply with code 0 and a
 * JSON result. The launch action sends no reply and only logs failures.
 */
package com.velvatra.android.h5container.pluginext;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.util.H5AppUtil;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.ResponseData;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * App 工具类的事件
 */
public class AppUtilPlugin extends H5SimplePlugin {

    /**
     * Overwritten on every handled event, including ones with no params, so they always refer to
     * the most recent call.
     */
    private H5BridgeContext h5BridgeContext;
    private H5Event h5Event;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13949, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56081);
        filter.addEvent("isSpecifiedAppInstalled");
        filter.addEvent("openSpecifiedApp");
        AppMethodBeat.o(56081);
    }

    @Override
    public void handleEvent(H5BridgeContext h5BridgeContext, H5Event h5Event) {
        if (PatchDispatcher.dispatch(new Object[]{h5BridgeContext, h5Event}, this, false, 13949, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56084);
        String action = h5Event.getAction();
        JSONObject jsonObject = h5Event.getParams();
        this.h5BridgeContext = h5BridgeContext;
        this.h5Event = h5Event;

        // Missing params end the call without any bridge reply.
        if (jsonObject == null) {
            AppMethodBeat.o(56084);
            return;
        }
        if (TextUtils.equals(action, "isSpecifiedAppInstalled")) {
            // A single "package" key wins when both keys are present.
            if (jsonObject.containsKey("package")) {
                isSpecifiedAppInstalled(jsonObject.getString("package"));
            } else if (jsonObject.containsKey("packages")) {
                JSONArray packages = jsonObject.getJSONArray("packages");
                // A null or empty list sends no reply at all.
                if (packages != null && packages.size() > 0) {
                    List<Boolean> result = new ArrayList<>();
                    for (int i = 0; i < packages.size(); i++) {
                        // Results keep the input order. For example, packages [a, b] with only b
                        // installed yields installedList [false, true].
                        result.add(H5AppUtil.isAppInstalled(h5BridgeContext.getContext(), packages.getString(i)));
                    }
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("installedList", result);
                    this.h5BridgeContext.sendBridgeResult(h5Event, new ResponseData(0, "", resultObj));
                }
            }
        } else if (TextUtils.equals(action, "openSpecifiedApp")) {
            String pkgName = jsonObject.getString("package");
            String className = jsonObject.getString("className");
            // Both names must be non-empty; otherwise nothing happens and no reply is sent.
            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(className)) {
                try {
                    Activity activity = h5Context.getActivity();
                    if (isExternallyLaunchable(activity, pkgName, className)) {
                        Intent intent = new Intent();
                        intent.setClassName(pkgName, className);
                        activity.startActivity(intent);
                    }
                } catch (Throwable e) {
                    H5LogUtil.INSTANCE.logErrorWithThrowable("AppUtilPlugin", "openSpecifiedApp", e);
                }
            }
        }
        AppMethodBeat.o(56084);
    }

    /**
     * 本应用内的页面仅允许打开已导出的 Activity，其他应用由系统校验
     */
    private static boolean isExternallyLaunchable(Activity activity, String pkgName, String className)
            throws PackageManager.NameNotFoundException {
        // Targets in another package are left to the system's own launch checks. Only activities
        // of this app are looked up, and they launch only when exported.
        if (!TextUtils.equals(pkgName, activity.getPackageName())) {
            return true;
        }
        ActivityInfo info = activity.getPackageManager()
                .getActivityInfo(new ComponentName(pkgName, className), 0);
        return info.exported;
    }

    /**
     * 判断是否安装App
     *
     * @param packageName 包名
     */
    private void isSpecifiedAppInstalled(String packageName) {
        if (PatchDispatcher.dispatch(new Object[]{packageName}, this, false, 13949, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56085);
        // Reads the fields set by handleEvent for both the context and the event being answered.
        boolean isInstalled = H5AppUtil.isAppInstalled(h5BridgeContext.getContext(), packageName);
        JSONObject result = new JSONObject();
        result.put("installed", isInstalled);
        h5BridgeContext.sendBridgeResult(h5Event, new ResponseData(0, "", result));
        AppMethodBeat.o(56085);
    }
}

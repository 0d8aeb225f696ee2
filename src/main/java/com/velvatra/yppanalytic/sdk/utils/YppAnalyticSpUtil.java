/*
 * Keeps the SDK's device and user identifiers as strings through the put and get of
 * YppAnalyticBaseSPUtil, under the store name spName. The single instance is created on the first
 * getInstance call using YppAnalyticManager.getContext(), so that context must be available by
 * then. Each getter passes an empty string as the default, and userIdKey and uidKey are separate
 * keys holding separate values.
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.cache.YppAnalyticBaseSPUtil;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;

/**
 * sp 存储类, 方便适用
 * 提供各种操作sp的好用的方法
 */

public class YppAnalyticSpUtil extends YppAnalyticBaseSPUtil {

    private static final String spName = "ypp_analytic";

    private static final String utdidKey = "ypp_analytic_utdid";

    private static final String userIdKey = "YPP_ANALYTIC_USERID";

    private static final String uidKey = "ypp_analytic_uid";

    private YppAnalyticSpUtil(Context context, String spName) {
        super(context, spName);
    }

    public static YppAnalyticSpUtil getInstance() {
        AppMethodBeat.i(31715);
        YppAnalyticSpUtil singleton = Inner.instance;
        AppMethodBeat.o(31715);
        return singleton;
    }

    /**
     * Its static block runs once, when getInstance first touches Inner, so no store is opened
     * before that call.
     */
    private static class Inner {
        private static YppAnalyticSpUtil instance;

        static {
            AppMethodBeat.i(31714);
            instance = new YppAnalyticSpUtil(YppAnalyticManager.getContext(), spName);
            AppMethodBeat.o(31714);
        }
    }

    public void setUtdid(String value) {
        AppMethodBeat.i(31716);
        put(utdidKey, value);
        AppMethodBeat.o(31716);
    }

    public String getUtdid() {
        AppMethodBeat.i(31717);
        String mErrorLogFile = get(utdidKey, "");
        AppMethodBeat.o(31717);
        return mErrorLogFile;
    }

    public void setUserId(String value) {
        AppMethodBeat.i(31716);
        put(userIdKey, value);
        AppMethodBeat.o(31716);
    }

    public String getUserId() {
        AppMethodBeat.i(31717);
        String mErrorLogFile = get(userIdKey, "");
        AppMethodBeat.o(31717);
        return mErrorLogFile;
    }

    public void setUid(String value) {
        AppMethodBeat.i(31716);
        put(uidKey, value);
        AppMethodBeat.o(31716);
    }

    public String getUid() {
        AppMethodBeat.i(31717);
        String mErrorLogFile = get(uidKey, "");
        AppMethodBeat.o(31717);
        return mErrorLogFile;
    }
}

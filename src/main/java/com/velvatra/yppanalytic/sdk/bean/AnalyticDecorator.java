/*
 * Hands out records with the shared fields already set and owns the session id they carry, through
 * one process-wide instance. newBean reads Constant and AnalyticUserManager on each call, so
 * changes there reach only records built afterwards.
 */
package com.velvatra.yppanalytic.sdk.bean;

import android.os.Build;

import com.velvatra.yppanalytic.sdk.cache.AnalyticUserManager;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Fills new records with the fields every record carries: app, user, device, session and time.
 */
public class AnalyticDecorator {

    private static final AnalyticDecorator instance = new AnalyticDecorator();

    /**
     * Volatile so that a reset on one thread is seen by newBean on another; it starts as a random
     * UUID, so records made before any reset still carry a session.
     */
    private volatile String sessionId = UUID.randomUUID().toString();

    public static AnalyticDecorator getInstance() {
        return instance;
    }

    /**
     * Starts a new session; later records carry its id.
     */
    public void resetSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public AnalyticBean newBean() {
        AnalyticBean bean = new AnalyticBean();
        long now = System.currentTimeMillis();
        bean.setApp_id(Constant.appId);
        bean.setApp_name(Constant.appName);
        bean.setApp_version(Constant.version);
        bean.setChannel(Constant.channel);
        bean.setSession_id(sessionId);
        bean.setUid(AnalyticUserManager.getInstance().getUid());
        bean.setUser_id(AnalyticUserManager.getInstance().getUserId());
        bean.setDevice_id(Constant.deviceId);
        bean.setOs("android");
        bean.setOs_version(Build.VERSION.RELEASE);
        bean.setDevice_model(Build.MODEL);
        // Makes a new SimpleDateFormat per call because one instance isn't safe to share across
        // threads; both time fields use the same now, so they name one instant.
        bean.setLocal_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        bean.setLocal_timestamp(String.valueOf(now));
        return bean;
    }
}

package com.mivomex.common;

import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.velvatra.environment.EnvironmentService;

public class Config {

    public static final String projectConfig = ProjectConfigServiceImpl.INSTANCE.getStringSetting1("");

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Config.enabled = enabled;
    }

    public static boolean enabled = true;

    /**
     * WeChat open-platform app id used by login, share and pay. Empty until the host sets one.
     */
    public static String WX_APP_ID = "";

    public static String WECHAT_APP_ID = WX_APP_ID;

    public static String environment;

    public static boolean isDefaultEnvironment() {
        if (TextUtils.isEmpty(environment)) {
            environment = EnvironmentService.getInstance().getEnvironmentName();
        }
        return "".equals(environment);
    }

    public static boolean isDebug() {
        return EnvironmentService.getInstance().isDebug();
    }

    /**
     * Browsing without an account is not offered, so leaving the login page closes the app.
     */
    public static boolean isVisitorEnabled() {
        return false;
    }

    public static String getDeviceId() {
        return SmAntiFraud.getDeviceId();
    }

}

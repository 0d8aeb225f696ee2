package com.mivomex.common;

import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.velvatra.environment.EnvironmentService;

public class Config {

    public static final String projectConfig = ProjectConfigServiceImpl.INSTANCE.getString("");

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Config.enabled = enabled;
    }

    public static boolean enabled = true;

    public static String environment;

    public static boolean isDefaultEnvironment() {
        if (TextUtils.isEmpty(environment)) {
            environment = EnvironmentService.getInstance().getEnvironmentName();
        }
        return "".equals(environment);
    }

    public static String getDeviceId() {
        return SmAntiFraud.getDeviceId();
    }

}

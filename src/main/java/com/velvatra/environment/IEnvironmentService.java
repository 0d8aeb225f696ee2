/*
 * Contract for app environment values: build flags, identifiers, host, channel, user agent and the
 * Android Context. It extends IProvider, so ARouter can look up an implementation by this type.
 */
package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IEnvironmentService extends IProvider {
    String getAppId();

    String getBuildType();

    String getChannel();

    Context getContext();

    String getDeviceId();

    String getEnvironmentName();

    String getServerHost();

    String getSystemInfo();

    String getUserAgent();

    String getVersion();

    boolean isDebug();

    boolean isReleaseBuild();

    boolean isTestEnvironment();
}

/*
 * Supplies app id, version, user id, channel, debug flag and a JSON form of the crash data; init
 * reads the channel from it.
 */
package com.elralix.crashreport.init;

import org.json.JSONObject;

/**
 * 定义crash信息相关要素
 *
 */

public interface BaseCrashReportData {

    String getAppId();

    String getAppVersion();

    String getUserId();

    String getChannel();

    boolean isDebug();

    JSONObject toJson();
}

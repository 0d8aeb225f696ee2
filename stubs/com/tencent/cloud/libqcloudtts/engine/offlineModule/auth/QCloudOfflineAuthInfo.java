// Stand-in for the Tencent Cloud TTS SDK's QCloudOfflineAuthInfo: the licence state of offline synthesis (never granted here).
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

public class QCloudOfflineAuthInfo {
}

/*
 * Provides package-private static helpers that build NIM SDK objects: a LoginInfo for an account
 * and a fully populated SDKOptions. buildSDKOptions fills in the app key, the awake flag, status
 * bar notification settings, the storage root, attachment preloading and vendor push
 * configuration. It draws the last two from private helpers.
 */
package com.velvatra.nimlib;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import java.io.File;
import java.io.IOException;

public class IMUtilHelper {

    /**
     * 创建登录信息
     *
     * @param account 账号
     * @return LoginInfo
     */
    static LoginInfo createLoginInfo(String account) {
        LoginInfo loginInfo = new LoginInfo(account, "123456");
        return loginInfo;
    }

    /**
     * 构造SDKOptions
     *
     * @param context 上下文
     * @param appKey appKey
     * @param notificationEntry 自定义通知栏提醒配置点击通知栏状态栏跳转的页面
     * @param smallIconId 自定义通知图标
     * @param disableAwake 是否不开启云信的后台唤醒服务
     * @return SDKOptions
     */
    static SDKOptions buildSDKOptions(Context context, String appKey, Class<? extends Activity> notificationEntry
            , int smallIconId,boolean disableAwake) {
        // The notification config is built separately and attached to options below.
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        // 1、配置appKey字段
        options.appKey = appKey;

        //开启/关闭后台唤醒服务
        options.disableAwake = disableAwake;

        //2、指定通知栏点击后跳转的 Activity
        statusBarNotificationConfig.notificationEntrance = notificationEntry;
        //3、自定义通知图标
        statusBarNotificationConfig.notificationSmallIconId = smallIconId;

        // Assigned after its entrance and icon are set, so the options carry the complete config.
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        // SDK的数据目录
        options.sdkStorageRootPath = getSdkStoragePath(context, "/nim");
        options.preloadAttach = true;
        // 4、小米推送、华为推送、魅族推送
        options.mixPushConfig = buildMixPushConfig();
        return options;
    }

    private static MixPushConfig buildMixPushConfig() {
        // Returns fixed Xiaomi, Huawei and Meizu values. Huawei gets only a certificate name here,
        // while the other two vendors also get an app id and key.
        MixPushConfig config = new MixPushConfig();
        // 小米推送
        config.xmAppKey = "XIAOMI_APP_KEY_PLACEHOLDER";
        config.xmAppId = "XIAOMI_APP_ID_PLACEHOLDER";
        config.xmCertificateName = "yunxinxiaomi";
        // 华为推送
        config.hwCertificateName = "yunxinhuawei";
        // 魅族推送
        config.mzAppId = "MEIZU_APP_ID_PLACEHOLDER";
        config.mzAppKey = "MEIZU_APP_KEY_PLACEHOLDER";
        config.mzCertificateName = "yunxinmeizu";
        return config;
    }

    /**
     * Prefers the canonical path of the app's external cache directory. It falls back to the
     * external storage root joined with the package name when that directory is null, is missing,
     * or fails canonicalization.
     */
    private static String getSdkStoragePath(Context context, String sdk) {
        String dir = null;
        try {
            File cacheDir = context.getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage is unavailable, so this check
            // routes that case to the fallback.
            if (cacheDir != null && cacheDir.exists())
                dir = cacheDir.getCanonicalPath();
        } catch (IOException e) {
            // A failed getCanonicalPath leaves dir null, which also selects the fallback.
            e.printStackTrace();
        }

        // For example, with no external cache directory, the result is the external storage root,
        // then "/", then the package name.
        return TextUtils.isEmpty(dir) ? (Environment.getExternalStorageDirectory() + "/" +
                context.getPackageName()) : dir;
    }
}

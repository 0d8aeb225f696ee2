/*
 * Holds common header values as static state: the User-Agent string and operator code, which init
 * fills from the Application, plus an MD5 signing helper and the device id taken from
 * ApiServiceManager. Until init runs, UA holds only the SDK level and mccmnc stays empty.
 */
package com.elralix.net.retrofit;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 公共请求头：User-Agent、运营商标识、签名与设备号
 */
public class HeaderConfig {

    /**
     * X-User-Agent, filled by NetModule.init with the package, version and device.
     */
    public static String UA = "mapi/1.0 (Android " + Build.VERSION.SDK_INT + ")";

    /**
     * 运营商 MCC+MNC，取不到时为空串
     */
    public static String mccmnc = "";

    public static void init(Application application) {
        // A null Application keeps the defaults.
        if (application == null) {
            return;
        }
        UA = "mapi/1.0 (Android " + Build.VERSION.SDK_INT + ";" + application.getPackageName() + " "
                + AppUtils.getVersionName() + ";" + Build.MANUFACTURER + " " + Build.MODEL + ")";
        // Any exception from the telephony lookup is printed, and mccmnc keeps its previous value.
        try {
            TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null && manager.getNetworkOperator() != null) {
                mccmnc = manager.getNetworkOperator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求参数签名：参数串的 MD5（32 位小写十六进制）
     */
    public static String sign(String params) {
        // Null params are hashed like an empty string.
        String source = params == null ? "" : params;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF and padding to two digits turns byte -1 into ff and byte 10
                // into 0a, which gives 32 characters for the 16-byte digest.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getUDID() {
        return ApiServiceManager.getInstance().getUDID();
    }
}

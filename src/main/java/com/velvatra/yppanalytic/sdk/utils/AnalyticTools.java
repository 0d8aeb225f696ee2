/*
 * Static helpers for the analytics SDK: an Application handle stored by init, UTF-8 gzip
 * compression and decompression, the last known location as strings, and a network check.
 * getApplication throws until init has stored a non-null Application. Helpers that hit an
 * exception print the stack trace and return null, false or the bytes produced so far instead of
 * rethrowing.
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 各种工具类
 */

public class AnalyticTools {

    public static final String charset = "UTF-8";

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Only the first non-null Application is kept and later calls are ignored. A null argument
     * leaves the field open for a later call.
     */
    public static void init(Application application1) {
        if (application == null) {
            application = application1;
        }
    }

    public static Application getApplication() {
        AppMethodBeat.i(31704);
        if (application == null) {
            RuntimeException runtimeException = new RuntimeException("请先初始化");
            AppMethodBeat.o(31704);
            throw runtimeException;
        }
        Application application2 = application;
        AppMethodBeat.o(31704);
        return application2;
    }

    /**
     * Returns null when ActivityManager or its process list is unavailable, or when no running
     * process has this pid.
     */
    public static String getProcessName(Context context, int pid) {
        AppMethodBeat.i(31705);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = null;
        if (am != null) {
            l = am.getRunningAppProcesses();
        }
        if (l == null) {
            AppMethodBeat.o(31705);
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo i : l) {
            if (i.pid == pid) {
                String str = i.processName;
                AppMethodBeat.o(31705);
                return str;
            }
        }
        AppMethodBeat.o(31705);
        return null;
    }


    /**
     * Returns null for null or empty input. Exceptions are printed rather than thrown, so the
     * caller gets whatever bytes already reached the buffer.
     */
    public static byte[] gzip(String str, String encoding) {
        AppMethodBeat.i(31706);
        if (str == null || str.length() == 0) {
            AppMethodBeat.o(31706);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // close finishes the deflater and writes the gzip trailer. Reading the buffer before
            // this would give an incomplete stream.
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] bytes = out.toByteArray();
        AppMethodBeat.o(31706);
        return bytes;
    }

    /**
     * 普通字符串，gzip压缩
     */
    public static byte[] gzip(String str) throws IOException {
        AppMethodBeat.i(31707);
        byte[] gzip = gzip(str, charset);
        AppMethodBeat.o(31707);
        return gzip;
    }

    /**
     * Returns null for null or empty input. On a stream that fails mid-way it returns the bytes
     * decoded before the failure rather than null.
     */
    public static byte[] gunzip(byte[] data) {
        AppMethodBeat.i(31708);
        if (data == null || data.length == 0) {
            AppMethodBeat.o(31708);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        GZIPInputStream ginzip = null;
        try {
            ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset;
            // read returns -1 at end of stream, and each chunk copied is at most 256 bytes.
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ginzip != null) {
                try {
                    ginzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        byte[] bytes = out.toByteArray();
        AppMethodBeat.o(31708);
        return bytes;
    }

    /**
     * Unlike gunzip, any failure yields null, because the string is built only after the whole
     * stream has decoded.
     */
    public static String gunzipToString(byte[] data, String encoding) {
        AppMethodBeat.i(31709);
        if (data == null || data.length == 0) {
            AppMethodBeat.o(31709);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        GZIPInputStream ginzip = null;
        try {
            ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset;
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }

            String str = out.toString(encoding);
            AppMethodBeat.o(31709);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ginzip != null) {
                try {
                    ginzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        AppMethodBeat.o(31709);
        return null;
    }

    /**
     * gzip解压，结果字符串
     */
    public static String gunzipToString(byte[] data) {
        AppMethodBeat.i(31710);
        String str = gunzipToString(data, charset);
        AppMethodBeat.o(31710);
        return str;
    }

    /**
     * Always returns two entries, latitude then longitude. Both are empty strings when no last
     * location is known.
     */
    public static LinkedList<String> getLocationStrings() {
        AppMethodBeat.i(31711);
        LinkedList<String> locations = new LinkedList<>();
        Location location = LocationService.obtain().getLastLocation();
        locations.add(location != null ? String.valueOf(location.getLatitude()) : "");
        locations.add(location != null ? String.valueOf(location.getLongitude()) : "");
        AppMethodBeat.o(31711);
        return locations;
    }

    /**
     * Reads the field directly rather than through getApplication. Before init, the null context
     * makes getSystemService throw inside getActiveNetworkInfo, which returns null, so this
     * reports false instead of throwing.
     */
    public static boolean isNetworkAvailable() {
        AppMethodBeat.i(31712);
        final NetworkInfo networkInfo = getActiveNetworkInfo(application);
        if (null != networkInfo) {
            boolean isAvailable = networkInfo.isAvailable();
            AppMethodBeat.o(31712);
            return isAvailable;
        }
        AppMethodBeat.o(31712);
        return false;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        AppMethodBeat.i(31713);
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                AppMethodBeat.o(31713);
                return null;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            AppMethodBeat.o(31713);
            return networkInfo;
        } catch (Exception e) {
            AppMethodBeat.o(31713);
            return null;
        }
    }


}

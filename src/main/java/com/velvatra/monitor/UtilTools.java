/*
 * Collects helpers for report building: the app's version name and a number derived from it, the
 * Android release string, and gzip compression of a byte body. getVersionCode builds on the cached
 * result of getVersionName, and encode wraps compressGzip so callers get null instead of an
 * exception. compressGzip borrows its copy buffer from the shared byteArrayPool and hands it back
 * once the stream is written.
 */
package com.velvatra.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class UtilTools {
    /**
     * Cached version name; an empty value is treated as not yet loaded, so a failed lookup is
     * retried on the next call.
     */
    public static String appVersionName;
    public static final ByteArrayPool byteArrayPool = new ByteArrayPool(4096);

    /**
     * 获取appversion
     */
    public synchronized static String getVersionName(Context context) {
        // The method is synchronized on the class, so concurrent first calls run one after another
        // and the later one finds the cached name.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17862, 1);
        if  (patch.isSupported) {
            return (String)patch.result;
        }else {
            AppMethodBeat.i(41370);
            if (TextUtils.isEmpty(appVersionName)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    appVersionName = packageInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A missing versionName is stored as "" so callers never get null.
            if (appVersionName == null) {
                appVersionName = "";
            }
            String namespace = appVersionName;
            AppMethodBeat.o(41370);
            return namespace;
        }
    }


    public static int getVersionCode(Context context) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17862, 0);
        if (patch.isSupported) {
            return (int) patch.result;
        } else {
            AppMethodBeat.i(41368);
            try {
                String versionName = getVersionName(context);
                // Takes the first run of digits and dots and drops the dots: "2.10.3-beta" matches
                // "2.10.3" and gives 2103. A name with no digits gives 0, and a run too long for
                // an int makes parseInt throw, which also ends in 0.
                Pattern pp = Pattern.compile("(\\d+\\.?)+");
                Matcher mt = pp.matcher(versionName);
                if (mt.find()) {
                    String v = mt.group();
                    v = v.replace(".", "");
                    int versionCode = Integer.parseInt(v);
                    AppMethodBeat.o(41368);
                    return versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(41368);
            return 0;
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;

    }

    /**
     * Exceptions propagate to the caller; an empty input still produces a gzip stream holding no
     * data.
     */
    public static byte[] compressGzip(byte[] sendObject) throws Exception {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{sendObject}, null, true, 17862, 3);
        if(patch.isSupported) {
            return (byte[])patch.result;
        }else {
            AppMethodBeat.i(41376);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            ByteArrayInputStream in = new ByteArrayInputStream(sendObject);
            byte[] buffer = byteArrayPool.getBuffer(4096);
            int count;
            while ((count = in.read(buffer)) != -1) {
                gzip.write(buffer, 0, count);
            }
            // Closing the gzip stream writes the remaining compressed data and the gzip trailer;
            // reading out before this would give an incomplete stream.
            gzip.close();
            byte[] compress = out.toByteArray();
            in.close();
            out.close();
            byteArrayPool.returnBuffer(buffer);
            AppMethodBeat.o(41376);
            return compress;
        }
    }

    /**
     * Encodes a report body for upload: gzip-compressed, or null when compression fails.
     */
    public static byte[] encode(byte[] data) {
        try {
            return compressGzip(data);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        // The static initializer only makes the paired AppMethodBeat calls.
        AppMethodBeat.i(41381);
        AppMethodBeat.o(41381);
    }
}

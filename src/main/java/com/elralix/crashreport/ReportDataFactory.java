/*
 * Assembles crash report metadata and text from BaseCrashReportData, Build fields and the caller's
 * backtrace. The current path is buildReportMap followed by appendCrashContent. The first makes a
 * string map of the app's own fields plus fixed device and crash keys and a fresh uuid. The second
 * renders that map, the backtrace, the recent-activity queue and the main-looper message report
 * into one text stored back under crashContent. The deprecated buildReportJson and
 * buildCrashContent do the same on a JSONObject without uuid or looper data, and putUuid and
 * putCrashContent set single keys on such an object.
 */
package com.elralix.crashreport;

import android.os.Build;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.crashreport.init.BaseCrashReportData;
import com.elralix.crashreport.recent.RecentActivityLinkedSize;
import com.elralix.message.MessageMonitor;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataFactory {
    public static final String tag;
    /**
     * SimpleDateFormat is not thread-safe, so every format call locks on this instance, since
     * crashes may be reported from several threads.
     */
    public static final SimpleDateFormat dateFormat;

    static {
        AppMethodBeat.i(73420);
        tag = ReportDataFactory.class.getSimpleName();
        // The display-category default locale is used only on Android O and later. Earlier builds
        // take the plain default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.DISPLAY));
        else
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        AppMethodBeat.o(73420);
    }

    @Deprecated
    public static JSONObject buildReportJson(final int type, final BaseCrashReportData baseCrashReportData, final String backtrace, final String crashType, final String processName) {
        AppMethodBeat.i(73412);
        // toJson() is called twice, and its second result is the one used. A null result is
        // replaced by an empty object, and the fixed keys below overwrite any same-named keys it
        // supplied.
        JSONObject userMeta = (baseCrashReportData.toJson() == null) ? new JSONObject() : baseCrashReportData.toJson();
        // A JSON error stops filling at the failing key, and the partly filled object is still
        // returned.
        try {
            userMeta.put("category", getCategory(type));
            userMeta.put("appId", baseCrashReportData.getAppId());
            userMeta.put("debug", baseCrashReportData.isDebug());
            synchronized (dateFormat) {
                userMeta.put("crashTime", dateFormat.format(new Date(System.currentTimeMillis())));
            }
            userMeta.put("platVersion", Build.VERSION.RELEASE);
            userMeta.put("os-build", Build.ID);
            userMeta.put("deviceBrand", Build.BRAND);
            userMeta.put("deviceModel", Build.MODEL);
            userMeta.put("device-fingerprint", Build.FINGERPRINT);
            userMeta.put("platform", "android");
            userMeta.put("thread", backtrace);
            userMeta.put("reason", crashType);
            userMeta.put("appVersion", baseCrashReportData.getChannel());
            userMeta.put("mapId", baseCrashReportData.getAppVersion());
            userMeta.put("processName", processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73412);
        return userMeta;
    }

    /**
     * Type 3 maps to ANR, type 2 to JNI, and every other value, 1 included, to THROWABLE.
     */
    public static String getCategory(int type) {
        return type == 3 ? "ANR" : type == 2 ? "JNI" : "THROWABLE";
    }

    /**
     * The layout is one key=value line per userMeta key, a gap, the backtrace, the user id under
     * its label, then the recent activities inside braces. The rendered text is also stored into
     * userMeta under crashContent. If the key loop throws, the empty string is returned and
     * userMeta gets no crashContent.
     */
    @Deprecated
    public static String buildCrashContent(final BaseCrashReportData baseCrashReportData, final JSONObject userMeta, final String backtrace, final RecentActivityLinkedSize<String> recentActivityIntentQueue) {
        AppMethodBeat.i(73415);
        String crashReport = "";
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            Iterator keys = userMeta.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                final String metaLine = key + '=' + userMeta.getString(key) + '\n';
                stringBuilder.append(metaLine);
            }

            stringBuilder.append('\n');
            stringBuilder.append('\n');
            stringBuilder.append('\n');
            stringBuilder.append(backtrace);
            stringBuilder.append('\n');
            stringBuilder.append('\n');

            stringBuilder.append("Url Schema history full:");
            stringBuilder.append('\n');
            stringBuilder.append(baseCrashReportData.getUserId());
            stringBuilder.append('\n');

            stringBuilder.append("Recent Activities:\n");
            stringBuilder.append("{\n");
            // A null or empty queue still yields the empty braces. Entries otherwise go from the
            // last index down to 0.
            if ((recentActivityIntentQueue != null) && recentActivityIntentQueue.size() > 0) {
                for (int i = recentActivityIntentQueue.size() - 1; i >= 0; i--) {
                    final String it = recentActivityIntentQueue.get(i);
                    stringBuilder.append(it);
                    stringBuilder.append('\n');
                }
            }
            stringBuilder.append("}");
            stringBuilder.append('\n');

            crashReport = stringBuilder.toString();

            putCrashContent(userMeta, crashReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73415);
        return crashReport;
    }

    /**
     * Stores the rendered text under crashContent. A JSON error is only printed.
     */
    public static void putCrashContent(JSONObject userMeta, String crashContent) {
        if (PatchDispatcher.dispatch(new Object[]{userMeta, crashContent}, null, true, 17264, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(73417);
        try {
            userMeta.put("crashContent", crashContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73417);
    }

    public static Map<String, String> buildReportMap(final BaseCrashReportData baseCrashReportData, String category, String backtrace, String crashType, String processName) {
        // A handled patch result is returned as is, and nothing below runs.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{baseCrashReportData, category, backtrace, crashType, processName}, null, true, 17264, 0);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        AppMethodBeat.i(73405);
        // HashMap iteration order is unspecified, so the key=value lines that appendCrashContent
        // renders come in no fixed order.
        Map<String, String> map = new HashMap<>();
        JSONObject userMeta = baseCrashReportData.toJson();
        if (userMeta != null) {
            Iterator<String> keys = userMeta.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Object val = userMeta.get(key);
                    // String.valueOf turns nested JSON into its JSON text and JSONObject.NULL into
                    // "null". A key that fails to read is skipped, and the rest are still copied.
                    map.put(key, String.valueOf(val));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // These keys are written after the copied fields, so they win any name clash.
        map.put("category", category);
        map.put("appId", baseCrashReportData.getAppId());
        map.put("debug", String.valueOf(baseCrashReportData.isDebug()));
        synchronized (dateFormat) {
            map.put("crashTime", dateFormat.format(new Date(System.currentTimeMillis())));
        }
        map.put("platVersion", Build.VERSION.RELEASE);
        map.put("os-build", Build.ID);
        map.put("deviceBrand", Build.BRAND);
        map.put("deviceModel", Build.MODEL);
        map.put("device-fingerprint", Build.FINGERPRINT);
        map.put("platform", "android");
        map.put("thread", backtrace);
        map.put("reason", crashType);
        map.put("appVersion", baseCrashReportData.getChannel());
        map.put("mapId", baseCrashReportData.getAppVersion());
        map.put("processName", processName);
        // A new random UUID is made per call, so two maps built for the same crash carry different
        // ids.
        map.put("uuid", UUID.randomUUID().toString());
        AppMethodBeat.o(73405);
        return map;
    }

    /**
     * Mutates and returns the map it was given. The key=value lines are taken before crashContent
     * is put, so a first call does not include itself. A second call on the same map writes the
     * old crashContent as a line and then replaces it.
     */
    public static Map<String, String> appendCrashContent(Map<String, String> userMetaMap, String backtrace, BaseCrashReportData baseCrashReportData, RecentActivityLinkedSize<String> recentActivityIntentQueue) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{userMetaMap, backtrace, baseCrashReportData, recentActivityIntentQueue}, null, true, 17264, 1);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        AppMethodBeat.i(73409);
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = userMetaMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(value);
            stringBuilder.append("\n");
        }

        stringBuilder.append('\n');
        stringBuilder.append('\n');
        stringBuilder.append('\n');
        stringBuilder.append(backtrace);
        stringBuilder.append('\n');
        stringBuilder.append('\n');

        stringBuilder.append("Url Schema history full:");
        stringBuilder.append('\n');
        stringBuilder.append(baseCrashReportData.getUserId());
        stringBuilder.append('\n');

        stringBuilder.append("Recent Activities:\n");
        stringBuilder.append("{\n");
        if ((recentActivityIntentQueue != null) && recentActivityIntentQueue.size() > 0) {
            for (int i = recentActivityIntentQueue.size() - 1; i >= 0; i--) {
                final String it = recentActivityIntentQueue.get(i);
                stringBuilder.append(it);
                stringBuilder.append('\n');
            }
        }
        stringBuilder.append("}");
        stringBuilder.append('\n');

        // MessageMonitor's main-looper report is read at build time and appended after a blank
        // line. Only this path includes it.
        stringBuilder.append('\n');
        //消息检测数据
        stringBuilder.append("Monitor Message Data:\n");
        stringBuilder.append(MessageMonitor.instance.getMainLooperReport());
        stringBuilder.append('\n');

        userMetaMap.put("crashContent", stringBuilder.toString());

        AppMethodBeat.o(73409);
        return userMetaMap;
    }

    /**
     * Sets the uuid key on a JSON report. A JSON error is printed and otherwise ignored.
     */
    public static void putUuid(JSONObject userMeta, String uuid) {
        if (PatchDispatcher.dispatch(new Object[]{userMeta, uuid}, null, true, 17264, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(73419);
        try {
            userMeta.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73419);
    }
}

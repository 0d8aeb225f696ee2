// Stand-in for the SLK media player's SystemUtils: the device facts its reports carry.
package android.slkmedia.mediaplayer.utils;

import android.os.Build;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtils {
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The "Hardware" line of /proc/cpuinfo, or the build's hardware name when there is none. */
    public static String getCPUInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon >= 0 ? line.substring(colon + 1).trim() : line;
                }
            }
        } catch (IOException ignored) {
        }
        return Build.HARDWARE;
    }
}

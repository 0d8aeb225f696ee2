// Stand-in for Kuaishou's channel payload reader, which reads the channel written into a signed APK; this build carries none, so it is empty.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return "";
    }
}

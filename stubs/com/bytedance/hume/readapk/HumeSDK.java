// Stand-in for the Hume SDK that reads the sub-channel written into a signed APK; this build carries none, so the channel is empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}

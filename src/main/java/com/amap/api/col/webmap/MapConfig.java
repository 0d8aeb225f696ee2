/*
 * Process-wide static settings. enabled is read once from MapsInitializer when the class loads,
 * and the volatile instance makes one thread's assignment visible to others.
 */
package com.amap.api.col.webmap;

import com.amap.api.maps.MapsInitializer;

public final class MapConfig {

    public static boolean enabled = MapsInitializer.f();
    
    public static final String sdkVersionName = "AMAP_SDK_Android_Map_1.3.2";
    
    public static final String sdkVersionString = "AMAP_SDK_Android_Map_1.3.2";

    public static float scaleFactor = 0.9f;

    public static String extraInfo = "";
    
    public volatile static SdkCore instance = null;
}

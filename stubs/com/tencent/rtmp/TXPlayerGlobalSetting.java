// Stand-in for the Tencent LiteAV SDK's TXPlayerGlobalSetting: the process-wide player cache settings.
package com.tencent.rtmp;

import java.io.File;

public class TXPlayerGlobalSetting {
    private static int maxCacheSizeMb;
    private static String cacheFolderPath;

    public static void setMaxCacheSize(int sizeMb) {
        maxCacheSizeMb = sizeMb;
    }

    public static void setCacheFolderPath(String path) {
        cacheFolderPath = path;
        if (path != null) {
            new File(path).mkdirs();
        }
    }
}

package com.velvatra.android.doricdownload.repository;

/**
 * Where a component's local copy is and which version it is. An empty path means there is none;
 * isCacheData tells a downloaded file from one bundled in the app's assets.
 */
public class VersionPath {
    public String version = "";
    public String path = "";
    public boolean isCacheData;
    public String fileType;

    public VersionPath() {
    }

    public VersionPath(String version, String path, boolean isCacheData) {
        this.version = version;
        this.path = path;
        this.isCacheData = isCacheData;
    }
}

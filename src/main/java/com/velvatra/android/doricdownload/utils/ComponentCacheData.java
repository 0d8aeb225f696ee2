package com.velvatra.android.doricdownload.utils;

/**
 * One entry of the component cache index: the script saved for jsName, its version and the
 * project its images belong to. isInternal marks a script bundled in the app's assets.
 */
public class ComponentCacheData {
    public String jsName;
    public String cachePath;
    public String version;
    public boolean isInternal;
    public String projectName;
    public String projectVersion;
}

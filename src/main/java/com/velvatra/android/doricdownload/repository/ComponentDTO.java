package com.velvatra.android.doricdownload.repository;

/**
 * A component as the component service describes it: the script at url with its md5 and version,
 * and the project whose images it uses.
 */
public class ComponentDTO {
    public String componentKey;
    public String version;
    public String url;
    public String md5;
    public String type;
    public String projectName;
    public String projectVersion;
}

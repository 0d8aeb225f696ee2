package com.velvatra.android.doricdownload.repository;

/**
 * Body of component/imageConfig: the project version whose image list is asked for.
 */
public class DoricImageConfigRequest {
    public String projectName;
    public String projectVersion;
    public String componentType;
}

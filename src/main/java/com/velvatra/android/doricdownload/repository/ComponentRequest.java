package com.velvatra.android.doricdownload.repository;

/**
 * Body of component/load: the component asked for and the version held locally.
 */
public class ComponentRequest {
    public String componentKey;
    public String currentComponentVersion;

    public ComponentRequest() {
    }

    public ComponentRequest(String componentKey, String currentComponentVersion) {
        this.componentKey = componentKey;
        this.currentComponentVersion = currentComponentVersion;
    }
}

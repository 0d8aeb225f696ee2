/*
 * Outcome record attached to a LoaderReportEntity. LoaderReport logs at error level when success
 * is false and at info level otherwise, and this toString forms the tail of that log line.
 */
package com.velvatra.avenger.loader.model;

/**
 * 一次补丁安装/卸载的结果, 随日志上报
 */
public class PatchRequestInfo {

    public String component;
    public String version;
    public boolean install;
    public String options;
    public boolean success;
    public String message;

    /**
     * Fills every field in one call, in the order of the parameters.
     */
    public static PatchRequestInfo newInstance(String component, String version, boolean install,
                                               String options, boolean success, String message) {
        PatchRequestInfo info = new PatchRequestInfo();
        info.component = component;
        info.version = version;
        info.install = install;
        info.options = options;
        info.success = success;
        info.message = message;
        return info;
    }

    @Override
    public String toString() {
        return "PatchRequestInfo{component=" + component + ", version=" + version + ", install=" + install
                + ", options=" + options + ", success=" + success + ", message=" + message + "}";
    }
}

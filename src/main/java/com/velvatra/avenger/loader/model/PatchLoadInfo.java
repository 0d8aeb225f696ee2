/*
 * Record for one local patch. UpdatePatchOperation fills it when it installs a downloaded file,
 * moving the file from the temporary path to the final path and listing the record in its local
 * map. It also removes the record on uninstall.
 */
package com.velvatra.avenger.loader.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地记录的 patch 包信息
 */
public class PatchLoadInfo {

    public String name;
    public boolean isUninstall;
    public String version;
    /**
     * 该补丁注册到 PatchDispatcher 的类编号
     */
    public Set<Integer> classIndexSet = new HashSet<>();

    private String fileLocalPath;
    /**
     * Marked transient, so serializers that honour the modifier, Gson among them, skip it. Only
     * the final path outlives the download.
     */
    private transient String tempFileLocalPath;

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getTempFileLocalPath() {
        return tempFileLocalPath;
    }

    public void setTempFileLocalPath(String tempFileLocalPath) {
        this.tempFileLocalPath = tempFileLocalPath;
    }

    @Override
    public String toString() {
        // Leaves out the temporary path.
        return "PatchLoadInfo{name=" + name + ", version=" + version + ", isUninstall=" + isUninstall
                + ", classIndexSet=" + classIndexSet + ", fileLocalPath=" + fileLocalPath + "}";
    }
}

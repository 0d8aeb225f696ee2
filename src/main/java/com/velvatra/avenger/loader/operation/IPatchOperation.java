/*
 * Declares what a patch source provides: a map from component name to PatchLoadInfo for a context,
 * and a label for log reports. It also fixes the directory and file names that the path helpers
 * append under the versioned root.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;

import java.util.Map;

/**
 * 修复包基本操作
 */

public interface IPatchOperation {
    /**
     * 根目录
     */
    String AVENGER_DIR = "/avenger";
    /**
     * patch临时缓存目录
     */
    String PATCH_DOWNLOAD_CACHE_DIR = "/patch_cache";
    /**
     * 校验下载补丁文件临时目录
     */
    String PATCH_DOWNLOAD_DIR_TEMP = "/patch_temp";
    /**
     * patch包存放目录
     */
    String PATCH_DOWNLOAD_DIR = "/patch";
    /**
     * patch包记录文件
     */
    String PATCH_RECORD_NAME = "patchRecord";
    /**
     * Used as a prefix: getPatchRunningFile appends "_" and a name to it.
     */
    String PATCH_RUNNING_NAME = "patchRunning";

    /**
     * 获取对应的patch包信息表
     */
    Map<String, PatchLoadInfo> getPatchInfo(Context context);

    /**
     * 操作标识,用于日志上报显示
     */
    String provideOptions();
}

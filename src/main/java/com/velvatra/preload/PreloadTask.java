package com.velvatra.preload;

import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.MD5Util;

/**
 * 预下载任务：把 getUrl() 的文件下载到 getCacheDir()/getFileName()，结果通过回调通知
 */
public abstract class PreloadTask {

    public abstract String getUrl();

    /**
     * 保存目录，默认是应用缓存目录
     */
    public String getCacheDir() {
        return EnvironmentService.getInstance().getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * 保存文件名，默认是 url 的 MD5
     */
    public String getFileName() {
        return MD5Util.md5(getUrl());
    }

    /**
     * 为 true 时下载过程中回调 onLoadProgress
     */
    public boolean enableProgress() {
        return false;
    }

    /**
     * 为 true 时任务只应在 wifi 下执行
     */
    public boolean executeOnWifi() {
        return false;
    }

    public void onLoadSuccess(String path) {
    }

    public void onLoadError(Exception e) {
    }

    public void onLoadProgress(long tempSize, long totalSize) {
    }
}

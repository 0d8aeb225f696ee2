package com.velvatra.android.h5container.module;

import com.velvatra.android.h5container.core.H5Context;

/**
 * 下载模块，供宿主实现
 *
 */

public interface H5DownloadModule {


    /**
     * 文件下载
     * @param context 上下文
     * @param url     下载地址
     * @param fileName 文件名
     */
    void downloadFile(H5Context context, String url, String fileName);
}

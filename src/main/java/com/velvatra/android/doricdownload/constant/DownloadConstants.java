/*
 * Declares two source-retention annotations, FileType and FilePhase, for marking download values;
 * both are empty and are dropped after compilation.
 */
package com.velvatra.android.doricdownload.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadConstants {

    /**
     * 下载文件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }

    /**
     * 文件阶段
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilePhase {
    }
}

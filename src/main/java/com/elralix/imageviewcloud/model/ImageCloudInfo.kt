package com.elralix.imageviewcloud.model

import java.io.Serializable

/**
 * 图片云控信息保存类
 *
 * 目录结构：
 *  moduleName
 *      - folder_1
 *          - resName
 *      - folder_2
 *          - resName
 */
class ImageCloudInfo : Serializable {
    /**
     * Values for downloadStatus; a new instance starts at DOWNLOAD_UN.
     */
    companion object {
        // 未下载
        const val DOWNLOAD_UN = 0

        // 下载中
        const val DOWNLOAD_ING = 1
        // 下载成功
        const val DOWNLOAD_SUCCESS = 2
    }

    // 模块
    var moduleName: String? = null
    // 云控资源ID
    var resId: Int? = null
    // 云控资源名称
    var resName: String? = null
    // 云控资源链接
    var resUrl: String? = null
    // 下载状态
    var downloadStatus: Int = DOWNLOAD_UN

    // 本地存储路径
    var localFilePath: String? = null
    // 文件夹名称
    var folderDensity: String? = null
        /**
         * Only this class can assign it; other code can only read it.
         */
        private set
}

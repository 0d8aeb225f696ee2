package com.ixrovio.update

import android.app.DownloadManager
import android.content.Context

/*
* 下载配置
*/
class UpdaterConfig(
    val context: Context,
    // 下载地址
    val url: String?,
    // 下载到本地的文件名
    val fileName: String,
    // 通知栏标题
    val title: String?,
    // 通知栏描述
    val description: String?,
    // 允许下载的网络类型
    val downloadId: Int = DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI,
    // 漫游时是否允许下载
    val resumable: Boolean = true,
    // 下载完成后是否允许媒体扫描
    val canMediaScanner: Boolean = false,
    // 是否在系统下载列表中显示
    val notificationEnabled: Boolean = true
)

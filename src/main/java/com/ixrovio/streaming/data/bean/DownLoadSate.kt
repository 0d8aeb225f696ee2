/*
 * Declares a download-state class whose only member is an empty companion object.
 */
package com.ixrovio.streaming.data.bean

// 下载状态
class DownLoadSate {

    companion object
}

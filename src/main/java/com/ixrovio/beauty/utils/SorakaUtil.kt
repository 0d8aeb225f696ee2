/*
 * Every report goes to Soraka.instance under the single scene tag "beauty" with an empty third
 * argument. The trace, mark, record and Use methods are plain aliases that forward to reportError,
 * report, reportCameraOpen and reportSticker.
 */
package com.ixrovio.beauty.utils

import com.bx.soraka.Soraka

/**
 * 美颜资源（解压、预加载）的异常与事件上报
 */
object SorakaUtil {

    private const val SCENE = "beauty"

    /** 上报错误：event 为错误描述，content 为堆栈 **/
    @JvmStatic
    fun reportError(event: String, content: String?) {
        Soraka.instance.reportErrorWithContent(SCENE, event, "", content)
    }

    @JvmStatic
    fun traceError(event: String, content: String?) = reportError(event, content)

    /** 上报事件及其参数 **/
    @JvmStatic
    fun report(event: String, ext: Map<String, String?>?) {
        // Null values in ext become empty strings before sending, and a null ext is passed on as
        // null.
        Soraka.instance.reportInfoWithExt(SCENE, event, "", null, ext?.mapValues { it.value ?: "" })
    }

    @JvmStatic
    fun traceEvent(event: String, ext: Map<String, String?>?) = report(event, ext)

    /** 上报相机预览已加到页面上：type 为来源（1 直播间，2 开播） **/
    @JvmStatic
    fun reportCameraOpen(type: String) = report("beauty_preview", mapOf("type" to type))

    @JvmStatic
    fun markPreviewReady(type: String) = reportCameraOpen(type)

    @JvmStatic
    fun recordPreviewType(type: String) = reportCameraOpen(type)

    /** 上报贴纸使用 **/
    @JvmStatic
    fun reportSticker(type: String, stickerId: String) =
        report("beauty_sticker", mapOf("type" to type, "stickerId" to stickerId))

    @JvmStatic
    fun reportStickerUse(type: String, stickerId: String) = reportSticker(type, stickerId)
}

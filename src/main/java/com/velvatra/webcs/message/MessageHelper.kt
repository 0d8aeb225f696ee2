/*
 * Builds customer-service messages with random UUID ids. Text messages go straight to the callback
 * as successes. Images and videos are built from an album item and passed to the one
 * MessageUploader this helper owns. The observer from addMessageObserver is given to that
 * uploader, and release cancels its uploads and clears the observer.
 */
package com.velvatra.webcs.message

import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.webcs.common.MessageObserver
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.upload.MessageUploader
import java.util.UUID

/**
 * 创建客服消息：文本直接回调，图片和视频交给 MessageUploader 上传，上传事件发给观察者
 */
class MessageHelper {

    private val uploader = MessageUploader()

    fun addMessageObserver(observer: MessageObserver) {
        uploader.setObserver(observer)
    }

    fun sendText(text: String, callback: ResultCallback<Message>) {
        callback.onSuccess(TextMessage(newMessageId(), text))
    }

    fun sendTextWithRef(text: String, refMessage: Map<String, Any>?, callback: ResultCallback<Message>) {
        callback.onSuccess(TextReferenceMessage(refMessage, newMessageId(), text))
    }

    /**
     * Videos become VideoMessage, everything else ImageMessage; the upload reports through
     * msgCallback and the observer.
     */
    fun sendMedia(item: AlbumItem, msgCallback: ResultCallback<Message>) {
        // A missing path becomes "", so the message is still built and handed to the uploader.
        val path = item.path ?: ""
        val message = if (item.isVideo) {
            VideoMessage(newMessageId(), "", path, "", 0, item.size, item.width, item.height, item.duration, "", null)
        } else {
            ImageMessage(newMessageId(), path, "", 0, item.size, item.width, item.height)
        }
        uploader.upload(message, object : ResultCallback<Message?> {
            override fun onSuccess(result: Message?) {
                // A null result from the uploader is dropped, and msgCallback then hears neither
                // success nor failure.
                result?.let { msgCallback.onSuccess(it) }
            }

            override fun onFailure(throwable: Throwable) {
                msgCallback.onFailure(throwable)
            }
        })
    }

    fun release() {
        uploader.cancelAll()
        uploader.setObserver(null)
    }

    private fun newMessageId(): String = UUID.randomUUID().toString()
}

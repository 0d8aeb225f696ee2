/*
 * Sends chat messages to a room as JSON through a ConnectSender. Types 100 and 101 go straight to
 * the private sendMessage. Types 102, 104 and 105 first upload message.file, each through its own
 * YppUploadManager call. On a successful upload, the host, key and url, plus either dimensions or
 * length, size and persistentId, are packed into a mediaInfo JSON string, and that string is then
 * sent. The private sendMessage accepts only the NETEASE or MERCURY IM supplier from the room
 * data, builds the payload, and turns the sender's code into onSuccess or onFailure on the
 * PluginCallback.
 */
package com.velvatra.sona.delegate.helper

import com.alibaba.fastjson.JSONObject
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.util.RxSchedulers
import com.velvatra.sona.util.ShortIdCreateHelper
import com.velvatra.sona.util.SonaLogger

internal class ConnectPresenter constructor(private val roomDriver: RoomDriver, var apiRegister: ApiRegister, var sender: ConnectSender) {

    /**
     * Starts an upload for types 102, 104 and 105 only. For any other type no branch matches, so
     * nothing is uploaded or registered and callBack is never called. Every upload failure path,
     * whether an unsuccessful result, onError or onSingleFileUploadFailure, reports 50026 to
     * callBack.
     */
    fun sendAttachmentMessage(message: ConnectMessage, roomId: String, needToSave: Int, callBack: PluginCallback?) {
        // Set synchronously by subscribeWith inside the matching branch, so it is filled in by the
        // time it is registered below.
        var subscribe: UploadResultSubscriber? = null
        when (message.type) {
            102 -> {
                // A null observable skips the whole chain, so no subscription is made and callBack
                // is not called.
                var observable = YppUploadManager.uploadFilePath("yuerUser", message.file.absolutePath)
                observable?.also {
                    it.compose(RxSchedulers.getTransformer()).also {
                        it?.also {
                            subscribe = it.subscribeWith(object : UploadResultSubscriber() {
                                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                                    if (result != null && result.isSuccess) {
                                        var mediaInfo = JSONObject()
                                        with(mediaInfo) {
                                            put("host", result.host)
                                            put("key", result.fileKey)
                                            put("url", result.url)
                                            // In this branch the type is 102, so the width, height
                                            // and rotation are packed as strings.
                                            if (message.type == 102) {
                                                put("w", result.width.toString())
                                                put("h", result.height.toString())
                                                put("rotate", result.rotation.toString())
                                            } else {
                                                put("length", result.audioVideoDuration)
                                                put("size", result.remoteFileSize.toString())
                                                put("persistentId", result.persistentId.toString())
                                            }
                                        }
                                        SonaLogger.logError("UploadResult = $result")
                                        SonaLogger.logError("mediaInfo = $mediaInfo")
                                        // The uploaded file key becomes the message field, and the
                                        // original content goes into attach.
                                        sendMessage(message.type, result.fileKey, message.content, mediaInfo.toString(), roomId, needToSave, callBack)
                                    } else {
                                        callBack?.onFailure(50026, "发送失败")
                                    }
                                }

                                override fun onError(t: Throwable?) {
                                    callBack?.onFailure(50026, "发送失败")
                                }

                                override fun onSingleFileUploadFailure(result: UploadResult?) {
                                    callBack?.onFailure(50026, "发送失败")
                                }

                            })
                        }
                    }
                }
            }

            104 -> {
                var observable = YppUploadManager.uploadFileWithType3Default("yuerUser",
                        message.file.absolutePath)
                observable?.also {
                    // Here the type is 104, so the 102 check inside the subscriber fails and the
                    // else arm packs length, size and persistentId.
                    it.compose(RxSchedulers.getTransformer())?.also {
                        subscribe = it.subscribeWith(object : UploadResultSubscriber() {
                            override fun onSingleFileUploadSuccess(result: UploadResult?) {
                                if (result != null && result.isSuccess) {
                                    var mediaInfo = JSONObject()
                                    with(mediaInfo) {
                                        put("host", result.host)
                                        put("key", result.fileKey)
                                        put("url", result.url)
                                        if (message.type == 102) {
                                            put("w", result.width.toString())
                                            put("h", result.height.toString())
                                            put("rotate", result.rotation.toString())
                                        } else {
                                            put("length", result.audioVideoDuration)
                                            put("size", result.remoteFileSize.toString())
                                            put("persistentId", result.persistentId.toString())
                                        }
                                    }
                                    SonaLogger.logError("UploadResult = $result")
                                    SonaLogger.logError("mediaInfo = $mediaInfo")
                                    sendMessage(message.type, result.fileKey, message.content, mediaInfo.toString(), roomId, needToSave, callBack)
                                } else {
                                    callBack?.onFailure(50026, "发送失败")
                                }
                            }

                            override fun onError(t: Throwable?) {
                                callBack?.onFailure(50026, "发送失败")
                            }

                            override fun onSingleFileUploadFailure(result: UploadResult?) {
                                callBack?.onFailure(50026, "发送失败")
                            }

                        })
                    }
                }
            }

            105 -> {
                var observable = YppUploadManager.uploadAudioFile("yuerUser", message.file.absolutePath)
                observable?.also {
                    // Here the type is 105, so mediaInfo again gets length, size and persistentId
                    // rather than dimensions.
                    it.compose(RxSchedulers.getTransformer())?.also {
                        subscribe = it.subscribeWith(object : UploadResultSubscriber() {
                            override fun onSingleFileUploadSuccess(result: UploadResult?) {
                                if (result != null && result.isSuccess) {
                                    var mediaInfo = JSONObject()
                                    with(mediaInfo) {
                                        put("host", result.host)
                                        put("key", result.fileKey)
                                        put("url", result.url)
                                        if (message.type == 102) {
                                            put("w", result.width.toString())
                                            put("h", result.height.toString())
                                            put("rotate", result.rotation.toString())
                                        } else {
                                            put("length", result.audioVideoDuration)
                                            put("size", result.remoteFileSize.toString())
                                            put("persistentId", result.persistentId.toString())
                                        }
                                    }
                                    SonaLogger.logError("UploadResult = $result")
                                    SonaLogger.logError("mediaInfo = $mediaInfo")
                                    sendMessage(message.type, result.fileKey, message.content, mediaInfo.toString(), roomId, needToSave, callBack)
                                } else {
                                    callBack?.onFailure(50026, "发送失败")
                                }
                            }

                            override fun onError(t: Throwable?) {
                                callBack?.onFailure(50026, "发送失败")
                            }

                            override fun onSingleFileUploadFailure(result: UploadResult?) {
                                callBack?.onFailure(50026, "发送失败")
                            }

                        })
                    }
                }
            }
        }

        // The subscription, if one was made, is handed to apiRegister.
        subscribe?.apply { apiRegister?.register(this) }
    }


    /**
     * Builds the payload and forwards it. For uploads, message is the file key and extStr is the
     * mediaInfo JSON. For types 100 and 101, message is the tag and extStr is null.
     */
    private fun sendMessage(messageType: Int, message: String?, attach: String, extStr: String?, roomId: String, needToSave: Int, callBack: PluginCallback?) {
        var roomData = roomDriver?.acquire(SonaRoomData::class.java)
        var connectData = roomData?.imConfig
        // If there is no room data, no IM config or no supplier type, the call fails with 50026
        // before anything is built.
        if (connectData == null || connectData.type == null) {
            callBack?.onFailure(50026, "发送失败")
            return
        }

        val type = connectData.type
        // Only NETEASE and MERCURY suppliers send. A missing config or any other supplier sends
        // nothing and fails with 50026.
        if (type != ConnectSupplierEnum.NETEASE.value && type != ConnectSupplierEnum.MERCURY.value) {
            callBack?.onFailure(50026, "发送失败")
            return
        }


        val data = JSONObject()
        data.put("message", message)
        data.put("messageType", messageType)
        data.put("attach", attach)
        data.put("mediaInfo", extStr)
        data.put("roomId", roomId)
        // Each send gets a fresh short id, so a retried message carries a new messageId.
        data.put("messageId", ShortIdCreateHelper.createShortId())
        // needToSave is added only when it is non-zero, so 0 leaves the key out of the payload.
        if (needToSave != 0) {
            data.put("needToSave", needToSave)
        }

        val jsonData = data.toJSONString()

        // A code of 0 means success; any other code and its message are passed unchanged to
        // callBack.
        sender?.sendJsonMessage(jsonData, { code, msg ->
            if (code == 0) {
                callBack?.onSuccess()
            } else {
                callBack?.onFailure(code, msg)
            }
        })
    }

    fun sendMessage(message: ConnectMessage, needToSave: Int, roomId: String, callBack: PluginCallback?) {
        // 100、101 直接发送，其余类型先上传文件
        when (message.type) {
            100, 101 -> {
                sendMessage(message.type, message.tag, message.content, null, roomId, needToSave, callBack)
            }
            else -> {
                sendAttachmentMessage(message, roomId, needToSave, callBack)
            }
        }
    }
}

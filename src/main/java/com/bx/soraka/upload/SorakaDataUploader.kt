/*
 * Sends MonitorData batches to the server. The list is serialized to JSON, gzip-compressed and
 * posted synchronously to the URL chosen by type, with the delegate's common headers. The reply is
 * then parsed to decide success.
 */
package com.bx.soraka.upload

import android.text.TextUtils
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.bean.UploadResponse
import com.bx.soraka.soraka.SorakaEventDelegate
import com.bx.soraka.storage.MonitorData
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.Okio
import okio.Sink
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

class SorakaDataUploader : MonitorUploader {

    companion object {
        private const val SORAKA_MONITOR_UPLOADER_DATA = "SorakaMonitorUploader"
    }

    override fun upload(sorakaUploadData: List<MonitorData>, type: String): Boolean {
        val d = SorakaEventDelegate
        SorakaLog.error(SORAKA_MONITOR_UPLOADER_DATA, "上报数据:" + d.gson.toJson(sorakaUploadData))
        val jsonObject: String = d.gson.toJson(sorakaUploadData)
        var b: ByteArray? = null
        b = compress(jsonObject)
        val body = RequestBody.create(
            d.mediaType,
            b
        )
        val builder =
            Request.Builder().url(getUploadUrl(type)).post(body)
        val headersBuilder = d.addCommonHeaders(builder)
        val request = headersBuilder.build()
        // execute blocks the calling thread until the reply arrives, and a network IOException it
        // throws is not caught here, so it reaches the caller.
        val execute = d.okHttpClient.newCall(request).execute()
        val body1 = execute.body()
        var string: String? = null
        if (body1 != null) {
            string = body1.string()
        }
        SorakaLog.error(SORAKA_MONITOR_UPLOADER_DATA, "请求结果:$string")
        // Success needs both an HTTP 2xx status and a reply whose success field is true. A body
        // that fails to parse leaves it false.
        var isSuccess = false
        if (execute.isSuccessful) {
            try {
                val uploadResponse: UploadResponse =
                    d.gson.fromJson(string, UploadResponse::class.java)
                isSuccess = uploadResponse.success
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        SorakaLog.error(
            SORAKA_MONITOR_UPLOADER_DATA,
            "BaseUrl:" + getUploadUrl(type) + " Soraka数据上报是否成功:" + isSuccess + "," + string
        )
        return isSuccess
    }

    @Throws(IOException::class)
    fun compress(jsonContent: String): ByteArray {
        val out = ByteArrayOutputStream()
        val sink: Sink = Okio.sink(out)
        val bufferedSink: BufferedSink = Okio.buffer(GzipSink(sink))
        bufferedSink.write(jsonContent.toByteArray(StandardCharsets.UTF_8))
        bufferedSink.flush()
        bufferedSink.close()
        return out.toByteArray()
    }

    /**
     * Maps type to an endpoint: "log" uses the content URL, while "apm" and any other value, such
     * as "crash", use the APM URL.
     */
    fun getUploadUrl(type: String): String {
        return if (TextUtils.equals(type, "apm")) {
            Soraka.instance.getApmUrl()
        } else if (TextUtils.equals(type, "log")) {
            Soraka.instance.getContentUrl()
        } else {
            Soraka.instance.getApmUrl()
        }
    }
}

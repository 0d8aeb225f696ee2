/*
 * Batches report entries and posts them as JSON. init stores the parameters shared by every batch
 * and schedules the timer; upload turns a builder into a timestamped entry and queues it under the
 * queue lock; flush takes the whole queue, clears it and posts it together with those parameters.
 * A flush runs on the pool executor when asked for at once or when the queue reaches MAX_BATCH,
 * and directly from onTimerTick. Before init nothing is sent and entries wait in the queue.
 */
package com.velvatra.demeter.function

import android.app.Application
import android.os.Build
import com.google.gson.Gson
import com.velvatra.demeter.DemeterLogUtils
import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.ContentEntity
import com.velvatra.demeter.entity.CustomParam
import com.velvatra.demeter.entity.DemeterEntity
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.demeter.http.DemeterHttpUtils
import com.velvatra.demeter.http.callback.StringCallback
import com.velvatra.demeter.utils.DemeterConstant
import com.velvatra.demeter.utils.DemeterPoolExecutor
import okhttp3.Call
import okhttp3.MediaType

/**
 * 上报管理：收集 YppDemeter 的上报，定时或立即批量 POST 到上报服务
 */
object YppDemeterManager {

    private const val TAG = "YppDemeterManager"
    private val JSON_TYPE = MediaType.parse("application/json; charset=utf-8")

    private val gson = Gson()
    /**
     * Guarded by synchronizing on itself, since upload and flush can run on different threads.
     */
    private val queue = ArrayList<ContentEntity>()

    /**
     * Volatile so a flush on a pool or timer thread sees the value init wrote.
     */
    @Volatile
    private var customParam: CustomParam? = null

    fun init(application: Application, initModel: DemeterInitModel) {
        customParam = CustomParam(
            initModel.appVersion,
            initModel.appType?.name,
            initModel.appId,
            initModel.channel,
            Build.MANUFACTURER + " " + Build.MODEL,
            Build.VERSION.RELEASE
        )
        DemeterTimerService.instance.scheduleTick()
        DemeterLogUtils.debug(TAG, "init ${application.packageName}")
    }

    /**
     * Queues the entry; with now, or when the queue is full, the queue is sent at once.
     */
    fun upload(builder: YppDemeter.Builder, now: Boolean) {
        val entity = ContentEntity(
            builder.category.name,
            builder.level.name,
            builder.bizId,
            builder.subBizId,
            builder.reason,
            builder.content,
            System.currentTimeMillis()
        )
        val full = synchronized(queue) {
            queue.add(entity)
            // The size is checked under the same lock as the add; with MAX_BATCH 20 the entry that
            // brings the queue to twenty asks for a send.
            queue.size >= DemeterConstant.MAX_BATCH
        }
        if (now || full) {
            DemeterPoolExecutor.executor.execute { flush() }
        }
    }

    fun onTimerTick() {
        flush()
    }

    private fun flush() {
        // Before init this returns with the entries still queued for a later flush.
        val param = customParam ?: return
        val batch = synchronized(queue) {
            if (queue.isEmpty()) {
                return
            }
            // Copying and clearing under the lock sends each entry in exactly one batch, and
            // entries added during the upload wait for the next one; onError only logs, so a sent
            // batch is not queued again.
            val copy = ArrayList(queue)
            queue.clear()
            copy
        }
        // The body holds the shared parameters and the batch in one JSON object.
        val body = gson.toJson(DemeterEntity(param, batch)).toByteArray()
        DemeterHttpUtils.getPostBytesBuilder()
            .setUrl(DemeterConstant.UPLOAD_URL)
            .setContent(body)
            .setMediaType(JSON_TYPE)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    DemeterLogUtils.error(TAG, "upload ${batch.size} failed: ${e.message}")
                }

                override fun onResponse(response: String, id: Int) {
                    DemeterLogUtils.debug(TAG, "upload ${batch.size} done")
                }
            })
    }
}

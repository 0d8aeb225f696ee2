/*
 * Answers the H5 bridge action cr_game_report_app_performance with a JSON object of CPU, memory
 * and battery figures. handleEvent passes a reply callback to requestPerformance, which either
 * reuses a result younger than one second or queues the callback. Only the request that finds no
 * collection running submits work to the single-thread executor, and when that work finishes every
 * queued callback gets the same data. The fields share stateLock, onDestroy stops new requests and
 * drops the queue, and each reply first checks that the page is still alive.
 */
package com.velvatra.android.h5container.plugin.device

import android.os.SystemClock
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.util.base.thread.YPPThreadPoolUtils
import java.util.concurrent.ThreadPoolExecutor

/**
 * 原生应用性能数据桥接插件，向 H5 提供当前应用真实占用情况。
 */
class AppPerformancePlugin : H5SimplePlugin() {

    /**
     * executor 一次性创建，保证重复调用不会新建线程池。
     */
	private val executor: ThreadPoolExecutor by lazy {
		YPPThreadPoolUtils.newSingleExecutor("H5AppPerformance")
	}

	/**
	 * Guards collecting, lastData, lastCollectTime and pendingCallbacks together, so the cache
	 * check and joining the queue happen as one step.
	 */
	private val stateLock = Any()

    @Volatile
	private var collecting = false

    @Volatile
	private var destroyed = false

    @Volatile
	private var lastCollectTime = 0L

    @Volatile
	private var lastData: AppPerformanceData? = null
	/**
	 * Filled by requestPerformance and emptied by the collection task, always under stateLock.
	 */
	private val pendingCallbacks = ArrayList<(AppPerformanceData) -> Unit>()

	override fun onPrepare(h5EventFilter: H5EventFilter) {
		h5EventFilter.addEvent(ACTION_APP_PERFORMANCE)
	}

	override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
		try {
			if (h5Event.action != ACTION_APP_PERFORMANCE) {
				return
			}
			if (isContextInvalid(bridgeContext)) {
				return
			}
			// This may run later on the executor thread, so the page is checked again before
			// replying.
			requestPerformance { data ->
				if (isContextInvalid(bridgeContext)) {
					return@requestPerformance
				}
				bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", buildResult(data)))
			}
		}
		catch (t: Throwable) {
			H5LogUtil.logErrorWithThrowable(TAG, "cr_game_report_app_performance error", t)
			if (!isContextInvalid(bridgeContext)) {
				// Any exception still gets a code 0 reply with default values, so the H5 call is
				// answered.
				bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", buildResult(AppPerformanceData())))
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		synchronized(stateLock) {
			destroyed = true
			pendingCallbacks.clear()
		}
	}

    /**
     * 合并短时间内的重复采集请求。
     */
	private fun requestPerformance(callback: (AppPerformanceData) -> Unit) {
		val cachedData: AppPerformanceData?
		val shouldCollect: Boolean
		synchronized(stateLock) {
			if (destroyed) {
				return
			}
			val now = SystemClock.elapsedRealtime()
			// Example: after a collection at 5000 ms, a request at 5800 gives 800 < 1000 and
			// reuses the data, while a request at 6000 gives 1000, which is not below the limit,
			// so it collects again.
			cachedData = lastData.takeIf { now - lastCollectTime < CACHE_VALID_MS }
			if (cachedData == null) {
				// 缓存仍然新鲜时只复用结果，不把这次回调加入后续采集队列。
				pendingCallbacks.add(callback)
				// A request that arrives while a collection is running only joins the queue and
				// waits for that result.
				shouldCollect = !collecting
				if (shouldCollect) {
					collecting = true
				}
			}
			else {
				shouldCollect = false
			}
		}
		// A cached reply runs on the caller's thread, outside the lock.
		if (cachedData != null) {
			callback(cachedData)
			return
		}
		if (!shouldCollect) {
			return
		}
		executor.submit(Runnable {
			var data = AppPerformanceData()
			try {
				data = AppPerformanceUtils.getPerformanceData()
			}
			catch (t: Throwable) {
				H5LogUtil.logErrorWithThrowable(TAG, "collect error", t)
			}
			finally {
				val callbacks: List<(AppPerformanceData) -> Unit>
				// The queue is copied and cleared under the lock, then run outside it, so slow
				// replies don't block new requests.
				synchronized(stateLock) {
					lastData = data
					lastCollectTime = SystemClock.elapsedRealtime()
					collecting = false
					callbacks = ArrayList(pendingCallbacks)
					pendingCallbacks.clear()
				}
				callbacks.forEach { pendingCallback ->
					try {
						// Each callback is wrapped on its own, so one failure doesn't stop the
						// rest.
						pendingCallback(data)
					}
					catch (t: Throwable) {
						H5LogUtil.logErrorWithThrowable(TAG, "callback error", t)
					}
				}
			}
		})
	}

	private fun isContextInvalid(bridgeContext: H5BridgeContext?): Boolean {
		// Read without the lock, which works because the field is volatile.
		if (destroyed) {
			return true
		}
		val context = bridgeContext?.context ?: return true
		return context.isFinishing || context.isDestroyed
	}

	/**
	 * charging is sent under the key isCharging.
	 */
	private fun buildResult(data: AppPerformanceData) = JSONObject().apply {
		put("cpuUsagePercent", data.cpuUsagePercent)
		put("systemCpuUsagePercent", data.systemCpuUsagePercent)
		put("memoryUsedMb", data.memoryUsedMb)
		put("systemMemoryUsedMb", data.systemMemoryUsedMb)
		put("memoryTotalMb", data.memoryTotalMb)
		put("batteryLevelPercent", data.batteryLevelPercent)
		put("isCharging", data.charging)
		put("batteryTemperature", data.batteryTemperature)
	}

	companion object {
		private const val TAG = "AppPerformancePlugin"
		const val ACTION_APP_PERFORMANCE = "cr_game_report_app_performance"

		// 采集结果的缓存有效期。
		private const val CACHE_VALID_MS = 1_000L
	}

}

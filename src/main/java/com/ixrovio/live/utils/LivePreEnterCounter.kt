/*
 * Keeps shared timing state for entering the live room: the main-entry time, the live-entry time
 * and the polling timer that EnterMainTickConsumer reads. It also handles logging and click
 * tracking.
 */
package com.ixrovio.live.utils

import android.util.Log
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable

object LivePreEnterCounter {

	fun trackElementClick(elementId: String, anchorUid: String?) {
		YppTracker.trackClickWithParams(
				elementId, "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d",
				mapOf("ab_id" to "c", "anchor_uid" to (anchorUid ?: ""))
		)
	}

	var timerDisposable: Disposable? = null

	var enterMainTime = -1L

	/**
	 * A value of -1 means not entered, and EnterMainTickConsumer treats any value above 0 as
	 * entered.
	 */
	var enterLiveTime = -1L

	fun log(message: String) {
		if (EnvironmentService.getInstance().isDebug) {
			Log.v("xxx-LivePEC", message)
		} else {
			LogUtil.log("xxx-LivePEC, $message")
		}
	}

	fun enterLive() {
		enterLiveTime = System.currentTimeMillis()
		log("enterLive, enterLiveTime = $enterLiveTime")
	}

	fun reset() {
		timerDisposable?.dispose()
		enterMainTime = -1L
		enterLiveTime = -1L
	}

}

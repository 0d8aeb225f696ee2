/*
 * Builds an exception report on an IO thread, sends it to click tracking and Soraka, then uploads
 * it through the API service. The side reporting runs inside the callable, so it repeats once per
 * subscription. The returned Flowable emits whatever the API call yields.
 */
package com.velvatra.android.xbox.report

import com.velvatra.android.xbox.api.XBoxApiService
import com.velvatra.android.xbox.utils.XBoxJsonUtils

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

object GameExceptionReporter {

    @JvmStatic
    fun report(params: GameExceptionReportParams): Flowable<Boolean> {
        // Nothing runs until subscription. An exception from building the report reaches the
        // subscriber as an error, and the upload is skipped.
        return Flowable.fromCallable(Callable {
            val data = MonitorUtils.buildExceptionReport(params)
            trackReport(params, data)
            GameExceptionSorakaMonitor.reportToSoraka(data)
            data
        }).subscribeOn(Schedulers.io())
            .flatMap { data -> XBoxApiService.reportException(data) }
    }

    private fun trackReport(params: GameExceptionReportParams, data: GameExceptionReportData) {
        val pageId = params.trackPageId
        val elementId = params.trackElementId
        // Failures in JSON conversion or tracking are swallowed, so the upload still proceeds.
        if (pageId.isNullOrEmpty() || elementId.isNullOrEmpty()) return
        try {
            GameExceptionReportTracker.trackException(pageId, elementId, XBoxJsonUtils.toJson(data))
        } catch (_: Throwable) {
        }
    }
}

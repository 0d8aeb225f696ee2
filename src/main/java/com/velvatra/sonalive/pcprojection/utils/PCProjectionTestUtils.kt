/*
 * Groups lifecycle and timing log hooks in a companion object. Every hook body is empty, so calls
 * such as onStart from AddExtraTool do nothing. StartLogTimerObserver writes logDisposable.
 */
package com.velvatra.sonalive.pcprojection.utils

import io.reactivex.disposables.Disposable

class PCProjectionTestUtils {

    companion object {

        private val lock = Object()

        internal var logDisposable: Disposable? = null

        fun onStart() {
        }

        fun onStop() {
        }

        fun onPause() {
        }

        fun onResume() {
        }

        fun logTime(time: Long) {
        }

        fun logTick() {
        }

        fun logDuration(time: Long) {
        }

        fun onReset() {
        }

        fun onFinish() {
        }

        fun logType(type: Int) {
        }

        fun logTypeBit(type: Int, bit: Int) {
        }

        interface LogShowInterface {
            fun onLog(log: String)
        }

    }

}

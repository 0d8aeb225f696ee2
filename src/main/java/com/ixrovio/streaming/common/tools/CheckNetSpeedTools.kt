/*
 * Polls the shared receive-speed sampler once a second on a Handler, and reports a switch between
 * slow and fast only after a run of consecutive samples on the other side of a threshold.
 * startMonitoring builds the handler and fixes the threshold. start posts the first message, and
 * each handled message schedules the next one a second later. stop removes pending messages and
 * drops the handler, which ends the loop. start posts nothing while no handler exists.
 */
package com.ixrovio.streaming.common.tools

import android.os.Handler
import android.os.Message
import com.ixrovio.baselive.constant.LiveType

class CheckNetSpeedTools() {

    interface SpeedChange {
        fun onSpeedChange(isSlow: Boolean)
    }

    private var handler: Handler? = null
    private var slowCount = 0
    private var fastCount = 0
    private var slow = false
    private var started = false

    companion object {

        private var videoSpeedThreshold = 20.0f
        private var normalSpeedThreshold =  2.5f
        private var requiredCount = 4

        fun getVideoSpeedThreshold(): Float {
            return videoSpeedThreshold
        }
        fun getNormalSpeedThreshold(): Float {
            return normalSpeedThreshold
        }
        fun getRequiredCount(): Int {
            return requiredCount
        }
    }

    fun startMonitoring(liveType: Int, speedChange: SpeedChange) {
        // Video live compares the KB/s value from getSpeed against 20, and every other type
        // compares it against 2.5.
        val speedThreshold = if (liveType == LiveType.VIDEO_LIVE.typeId)
            videoSpeedThreshold
        else
            normalSpeedThreshold

        // The threshold and callback are captured only when the handler is first built, so later
        // calls keep them until stop clears the handler.
        if(handler == null) {
            handler = Handler(Handler.Callback { message: Message ->
                if (StreamNetworkInfoHelp.getSpeed() < speedThreshold) {
                    if (!slow) {
                        slowCount++
                        if (slowCount >= getRequiredCount()) {
                            speedChange.onSpeedChange(true)
                            slow = true
                            fastCount = 0
                        }
                    }
                    fastCount = 0
                } else {
                    if (slow) {
                        fastCount++
                        if (fastCount >= getRequiredCount()) {
                            speedChange.onSpeedChange(false)
                            slow = false
                            slowCount = 0
                        }
                    }
                    // Any fast sample breaks a slow streak, so the slow samples must come in an
                    // unbroken run.
                    slowCount = 0
                }
                handler?.sendEmptyMessageDelayed(0, 1000)
                true
            })
        }
    }

    fun start(){
        if(started){
            return
        }
        handler?.sendEmptyMessage(0)
        started = true
    }

    fun stop(){
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

}

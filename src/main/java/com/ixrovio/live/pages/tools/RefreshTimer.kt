/*
 * Drives a one-minute repeating tick: each run of refreshTask posts MimMsg1 on the default
 * EventBus, every sixth run first posts MimMsg5, and the task then re-posts itself on a
 * WeakHandler.
 */
package com.ixrovio.live.pages.tools

import com.elralix.ui.widget.banner.WeakHandler
import org.greenrobot.eventbus.EventBus

/**
 * 用于刷新计时的工具
 */
class RefreshTimer {
    val intervalMillis = 1000 * 60L
    private var refreshCount = 0
    val refreshTask: Runnable = object : Runnable {
        override fun run() {
            // 每第 6 次执行额外发送 MimMsg5 并重新计数。
            if (refreshCount < 5) {
                refreshCount++
            } else {
                EventBus.getDefault().post(MimMsg5())
                refreshCount = 0
            }
            EventBus.getDefault().post(MimMsg1())
            // Re-posts this task one minute after each run.
            handler.postDelayed(this, intervalMillis)
        }
    }

    /**
     * Declared after refreshTask but read only when run executes, by which point construction has
     * completed.
     */
    private val handler: WeakHandler = WeakHandler()

    class MimMsg1

    class MimMsg5
}

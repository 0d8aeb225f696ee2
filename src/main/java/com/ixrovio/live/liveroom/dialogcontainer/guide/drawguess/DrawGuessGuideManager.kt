/*
 * Holds the timers and flags for the draw-and-guess room guide in a single shared object. Each
 * start method schedules a delayed action through runAfterDelay and returns its Disposable, or
 * null when nothing is scheduled, so the caller must cancel it. startKeyBoardCountDown clears
 * keyBoardIdle and endGuideSeconds. After 10 seconds it sets pendingGuide and posts a chat-click
 * event. consumePendingGuide then reads both flags and resets them. A close click is timestamped
 * so that later guides can be held back for five minutes.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess

import android.util.Log
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Describe： 你画我猜各种定时管理
 */
object DrawGuessGuideManager {
    val instance: DrawGuessGuideManager = this

    private var pendingGuide = false
    private var keyBoardIdle = true // 长时间未操作键盘
    var endGuideSeconds = 0 //大于0时才开始结束引导倒计时
    private var lastCloseClickTime = -1L


    fun consumePendingGuide(): Boolean {
        // This is true only if the keyboard timer fired after startKeyBoardCountDown ran. Both
        // flags are reset, so a second call returns false.
        val result = pendingGuide && !keyBoardIdle
        pendingGuide = false
        keyBoardIdle = true
        return result
    }


    fun startEndGuideCountDown(): Disposable? {
        log("EndGuideCountDown $endGuideSeconds")
        // startKeyBoardCountDown sets this to 0, so no end guide is scheduled until something
        // makes it positive again.
        if (endGuideSeconds <= 0) {
            log("EndGuideCountDown 未发言")
            return null
        }
        return runAfterDelay(5, TimeUnit.SECONDS) {
            log("EndGuideCountDown invoke")
            LiveHelper.postEvent(LiveEvent.LiveDGEndGuideEvent)
        }
    }

    /**
     * 进房后按配置时长倒计时
     * @param countListener 倒计时结束回调
     * @return Disposable?
     */
    fun startGuideCountdown(countListener: () -> Unit): Disposable? {
        log("requestForDrawGuessGuide")
        Provider.instance.acquire(DrawGuessGuideConfig::class.java)?.drawGuideDuration?.let {
            log("requestForDrawGuessGuide $it")
            // A missing config or a non-positive duration falls through to return null.
            if (it > 0) {
                return runAfterDelay(it.toLong(), TimeUnit.SECONDS) {
                    log("requestForDrawGuessGuide request")
                    countListener()
                }
            }
        }
        return null
    }

    /**
     * 键盘空闲监听
     * @return Disposable?
     */
    fun startKeyBoardCountDown(): Disposable? {
        log("keyBoardCountDown")
        keyBoardIdle = false
        endGuideSeconds = 0
        return runAfterDelay(10, TimeUnit.SECONDS) {
            log("keyBoardCountDown invoke")
            pendingGuide = true
            LiveHelper.postEvent(LiveEvent.ChatClickEvent)
        }
    }

    /**
     * 标记关闭dialog时间
     */
    fun markCloseClickTime() {
        lastCloseClickTime = System.currentTimeMillis()
    }

    /**
     * 5分钟内是否关闭过
     * @return Boolean
     */
    fun hasRecentCloseClick(): Boolean {
        // 300000 ms is five minutes. The initial -1 gives a huge difference, so this is false
        // until markCloseClickTime runs.
        if (System.currentTimeMillis() - lastCloseClickTime < 300000) {
            log("limit: hasCloseClickIn5")
            return true
        }
        log("limit: no")
        return false
    }


    fun log(msg: String) {
        Log.v("DGGuideItem", " $msg")
    }
}

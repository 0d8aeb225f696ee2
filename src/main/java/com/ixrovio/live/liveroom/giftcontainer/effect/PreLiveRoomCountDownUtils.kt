/*
 * Process-wide timer holder for the pre-live room. It drives the back-to-preview animation through
 * animState and posted events, and it separately sends a valid-entry request after a delay.
 * startDelayBackPreAnim sets the state to 1, moves it to 2 after five seconds, and sets it back to
 * 0 after the configured expiry, posting an event at each step. cancelAll stops every timer and
 * clears the state.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.PreLiveRoomInfo
import com.ixrovio.live.liveroom.common.data.bean.ReturnConfig
import com.velvatra.util.base.ConvertUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object PreLiveRoomCountDownUtils {
    /**
     * 0：正常直播  1：返回预览  2：直播间缩小
     */
    var animState = 0
    private var shrinkTimer: Disposable? = null
    private var backPreAnimTimer: Disposable? = null

    private var uploadValidTimer: Disposable? = null

    var preLiveRoomInfo: PreLiveRoomInfo? = null
        private set

    /**
     * 清除所有
     */
    fun cancelAll() {
        backPreAnimTimer?.dispose()
        shrinkTimer?.dispose()

        shrinkTimer = null
        backPreAnimTimer = null
        animState = 0
        preLiveRoomInfo = null

        uploadValidTimer?.dispose()
        uploadValidTimer = null
    }

    /**
     * 启动预直播间返回预览延时动画
     */
    fun startDelayBackPreAnim(liveRoomInfo: PreLiveRoomInfo?) {
        // Earlier timers are cancelled first, so calling this again restarts the countdown. A null
        // room or a missing ReturnConfig then returns with animState left as it was.
        backPreAnimTimer?.dispose()
        shrinkTimer?.dispose()

        preLiveRoomInfo = liveRoomInfo

        if (liveRoomInfo == null) {
            return
        }
        val returnConfig = Provider.instance.acquire(ReturnConfig::class.java) ?: return

        animState = 1
        // The expiry comes from returnExpireDuration, with 45 seconds as the fallback passed to
        // intOrDefault.
        backPreAnimTimer =
            intOrDefault(returnConfig.returnExpireDuration, 45).toLong().runAfterDelay(TimeUnit.SECONDS) {
                animState = 0
                LiveHelper.postEvent(LiveEvent.BackToPreViewDismissEvent)
            }
        shrinkTimer = 5L.runAfterDelay(TimeUnit.SECONDS) {
            animState = 2
            LiveHelper.postEvent(LiveEvent.BackToPreViewShrinkEvent)
        }
    }

    fun startDelayUploadValidLiveRoom() {
        uploadValidTimer?.dispose()

        val returnConfig = Provider.instance.acquire(ReturnConfig::class.java) ?: return

        // The room id and category are read when the timer fires, not when it is scheduled. The
        // request is subscribed without handling its result. The fallback delay is 30 seconds.
        uploadValidTimer = intOrDefault(returnConfig.validEnterDuration, 30).toLong().runAfterDelay(TimeUnit.SECONDS) {
            val liveRoomModel = LiveRepository.instance
            LiveApiNew.instance.fetchRoomCategoryInfo(ConvertUtils.parseInt(liveRoomModel.getLiveRoomId()), liveRoomModel.categoryBoxed).subscribe()
        }
    }
}

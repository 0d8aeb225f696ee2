/*
 * Holds the trade-guide config and gift info as LiveData, and schedules delayed satisfaction
 * reports to the server from that config. Both notify methods read the current config value and
 * wait its countdown in seconds before sending the report. They return a Disposable for the
 * pending delay, or null when nothing is scheduled. Callers should set configLiveData first,
 * because a missing config means no report.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.effect

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object EffectTradeGuideManager {
    val instance: EffectTradeGuideManager = this


    val configLiveData = MutableLiveData<EffectTradeGuideConfig>()

    val giftInfoLiveData = MutableLiveData<TwoRocketGiftInfo>()

    var isGuideShown = false

    fun notifyServiceAfterGiftIconClick(): Disposable? {
        logMessage("notifyServiceAfterGiftIconClick")
        // The result is null when no config has been posted or giftTabCountdown is null; a
        // countdown of 5 sends the report 5 seconds later.
        return configLiveData.value?.giftTabCountdown?.let {
            logMessage("notifyServiceAfterGiftIconClick $it")
            // A zero or negative countdown schedules nothing and returns null.
            if (it > 0) {
                runAfterDelay(it, TimeUnit.SECONDS) {
                    logMessage("notifyServiceAfterGiftIconClick request")
                    // liveRoomId is read when the delay fires, not when it is scheduled.
                    LiveApi
                        .reportSatisfaction(
                            LiveRepository
                                .getInstanceLazy()
                                .liveRoomId,
                            1,
                            3
                        )
                        .subscribe()
                }
            } else {
                null
            }
        }
    }

    fun notifyServiceAfterNotifyHide(): Disposable? {
        logMessage("notifyServiceAfterNotifyHide")
        // Works like the method above, but uses fansClubBannerCountdown and sends 2 instead of 1
        // as the second argument.
        return configLiveData.value?.fansClubBannerCountdown?.let {
            logMessage("notifyServiceAfterNotifyHide $it")
            if (it > 0) {
                runAfterDelay(it, TimeUnit.SECONDS) {
                    logMessage("notifyServiceAfterNotifyHide request")
                    LiveApi.reportSatisfaction(
                        LiveRepository.getInstanceLazy().liveRoomId, 2,
                        3
                    ).subscribe()
                }
            } else {
                null
            }
        }
    }

    fun logMessage(msg: String) {
        Log.v("TradeGuide-EF", " $msg")
    }
}

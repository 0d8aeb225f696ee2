/*
 * Drives the room's one-second countdowns on the main thread. Each tick decrements the free-gift
 * countdowns in the observed CRoomFreeGiftModel. It also decrements the first world-red-packet
 * banner countdown and passes the new value to its listeners. During radio play it counts
 * listening seconds for the FM listeners, and it dispatches card messages at fixed elapsed times.
 * startTimer replaces any running subscription, and cancelTimer stops it, but neither resets
 * elapsedSeconds or radioSeconds, so the counts carry over across restarts.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.main.gift.help.PresentFreeSelectHelper
import com.elralix.chatroom.model.PlayType
import com.mivomex.common.SimpleSubscriber
import com.velvatra.pattern.Setter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RoomTimer(private val chatRoomDriver: ChatRoomDriver) {

    init {
        AppMethodBeat.i(11337);
        AppMethodBeat.o(11337);
    }

    /**
     * The active interval subscription; startTimer replaces it, so only one ticker runs at a time.
     */
    private var disposable: Disposable? = null
    /**
     * Ticks since this instance was created, never reset here, so each card at 30, 300 and 900 is
     * dispatched at most once per instance.
     */
    private var elapsedSeconds = 0

    /**
     * Counts only ticks during RADIO play; it is public and mutable, so setting it from outside
     * shifts when the 300-second dialog fires.
     */
    var radioSeconds = 0

    fun startTimer() {
        AppMethodBeat.i(11336);
        // Disposing first keeps a second startTimer call from leaving two intervals ticking in
        // parallel.
        disposable?.dispose()
        // The interval first emits after one second on RxJava's computation scheduler; observeOn
        // moves each tick to the main thread before models and listeners are touched.
        disposable = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onNext(tick: Long) {
                        AppMethodBeat.i(11334);
                        // 每秒更新免费礼物倒计时
                        observeFreeGift()
                        // 每秒更新世界红包倒计时
                        notifyBannerCountdown()
                        //普通电台监听计时
                        notifyRadioListeners()

                        // The counter rises after the per-second updates, so the first tick sees 1
                        // and the thirtieth tick, about 30 seconds in, dispatches the first-charge
                        // card.
                        elapsedSeconds++
                        if (elapsedSeconds == 30) {
                            //获取前端卡片
                            chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_CARD_FIRST_CHARGE)
                        } else if (elapsedSeconds == 300) {
                            //获取前端卡片
                            chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_CARD_FIVE_MINUTE)
                        } else if (elapsedSeconds == 900) {
                            //获取前端卡片
                            chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_CARD_FIFTEEN_MINUTE)
                        }
                        AppMethodBeat.o(11334);
                    }
                })
        AppMethodBeat.o(11336);
    }

    fun cancelTimer() {
        AppMethodBeat.i(11336);
        // Stops ticks but keeps both counters, so a later startTimer continues from the previous
        // counts.
        disposable?.dispose()
        AppMethodBeat.o(11336);
    }

    private fun observeFreeGift() {
        AppMethodBeat.i(11336);
        // The Setter gets the current model, possibly null, and returns it. Gifts with a positive
        // countdown lose one second and get a default amount filled, so a gift at 3 drops to 2,
        // while gifts at 0 stay at 0.
        chatRoomDriver.observe(CRoomFreeGiftModel::class.java)
                .update(Setter {
                    AppMethodBeat.i(11331);
                    AppMethodBeat.i(11332);
                    it?.gifts?.forEach {
                        if (it.countDown > 0){
                            it.countDown--
                            PresentFreeSelectHelper.fillDefaultAmount(it)
                        }
                    }
                    AppMethodBeat.o(11332);
                    AppMethodBeat.o(11331);
                    it
                })
        AppMethodBeat.o(11336);
    }

    private fun notifyBannerCountdown() {
        AppMethodBeat.i(11336);
        val infoModel = chatRoomDriver.acquire(BottomBannerInfoModel::class.java)
        // Only the first world-red-packet banner in list order is handled. At countDown 10 it
        // drops to 9 and each listener gets onTick(9). At 0 no listener is called, and with no
        // such banner nothing happens.
        infoModel?.bannerInfos?.asSequence()
                ?.filter { it.isWorldRedPacket() }
                ?.toList()
                ?.takeIf { it.isNotEmpty() }
                ?.get(0)?.apply {
                    if (countDown > 0) {
                        countDown--
                        chatRoomDriver.acquire(RedPacketTimerListenerList::class.java)
                                ?.listeners?.forEach {
                                    it.onTick(countDown)
                                }
                    }
                }
        AppMethodBeat.o(11336);
    }

    private fun notifyRadioListeners() {
        AppMethodBeat.i(11336);
        // Seconds spent in other play types are skipped, not reset, so the count resumes when
        // RADIO play returns.
        if (chatRoomDriver.getPlayType() == PlayType.RADIO){
            radioSeconds++
            val fmListenTimerListenerList = chatRoomDriver.acquire(FmListenTimerListenerList::class.java)
            fmListenTimerListenerList?.list?.forEach {
                it.onTimerTick(radioSeconds)
            }
            //推送普电守护卡片
            if(radioSeconds == 5*60){
                // 5*60 is 300 counted radio seconds, so this fires on the tick where radioSeconds
                // reaches 300.
                chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_SHOW_GUARD_SUCCESS_DIALOG, 16)
            }
        }
        AppMethodBeat.o(11336);
    }
}

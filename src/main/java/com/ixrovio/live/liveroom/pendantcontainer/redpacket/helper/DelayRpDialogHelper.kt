/*
 * Drives a delayed red-packet dialog: after setIds and setCallback, callers load the packet's info
 * or claim it, and results come back through OnDelayRpCallback. Each request is an RxJava
 * subscription kept in one CompositeDisposable, so release cancels every request still in flight.
 * A claim first logs whether the cached info says the packet is already claimable. On success or
 * failure it then reloads the info through the main-thread path, so the callback sees
 * onReceiveStart, possibly onLoadFailed, then onInfoLoaded and onRedPacketReady with needAnim
 * true. The last loaded info is cached and backs the status, condition and fans-level queries.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ReceiveRedpacketResult
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DelayRpDialogHelper {

    /**
     * Null ids are sent to the API as empty strings, so setIds must run before any load or claim.
     */
    private var rpId: String? = null
    private var roomId: String? = null
    /**
     * Every notification goes through a null-checked call, so nothing is reported until
     * setCallback has been called.
     */
    private var callback: OnDelayRpCallback? = null
    private val disposables = CompositeDisposable()
    /**
     * Holds the non-null result of whichever load succeeded last; while it is null the getters
     * fall back to -1 or false.
     */
    private var redPacketInfo: RedPacketInfoBean? = null


    fun setIds(rpId: String?, roomId: String?) {
        this.rpId = rpId
        this.roomId = roomId
    }

    fun setCallback(callback: OnDelayRpCallback) {
        this.callback = callback
    }


    private fun loadRedPacketInfo() {
        // Results are moved to the main thread before the callback runs; a null body leaves both
        // the cache and the callback untouched.
        LiveApi.getRedPacketInfo(rpId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                XxqResultSubscriber<RedPacketInfoBean>(null, true, "", false) {
                fun handleInfo(info: RedPacketInfoBean?) {
                    AppMethodBeat.i(102398)
                    if (info != null) {
                        redPacketInfo = info
                        callback?.onInfoLoaded(info)
                        // needAnim is true on this path, which is the one taken after every claim.
                        callback?.onRedPacketReady(info, true)
                    }
                    AppMethodBeat.o(102398)
                }

                override fun onSuccesses(t: RedPacketInfoBean?) {
                    AppMethodBeat.i(102399)
                    handleInfo(t)
                    AppMethodBeat.o(102399)
                }

                override fun reportError(reason: String) {
                    AppMethodBeat.i(102400)
                    super.reportError(reason)
                    // A failure reaches only onLoadFailed, and the cached info keeps its previous
                    // value.
                    callback?.onLoadFailed()
                    AppMethodBeat.o(102400)
                }
            })
            .also { addDisposable(it) }
    }

    fun loadRedPacketInfoWithoutAnim() {
        // Same fetch without observeOn, so the callback runs on whatever thread the API delivers
        // on. Failures are left to the base subscriber and are not passed to onLoadFailed, and
        // onInfoLoaded is not called on this path.
        LiveApi.getRedPacketInfo(rpId ?: "")
            .subscribeWith(object : XxqResultSubscriber<RedPacketInfoBean>() {
                fun handleInfo(info: RedPacketInfoBean?) {
                    AppMethodBeat.i(102401)
                    if (info != null) {
                        redPacketInfo = info
                        callback?.onRedPacketReady(info, false)
                    }
                    AppMethodBeat.o(102401)
                }

                override fun onSuccesses(t: RedPacketInfoBean?) {
                    AppMethodBeat.i(102402)
                    handleInfo(t)
                    AppMethodBeat.o(102402)
                }
            })
            .also { addDisposable(it) }
    }

    /**
     * 领取红包
     */
    fun receiveRedPacket() {
        // Logged before the request is sent, from the info cached before this claim.
        logReceiveState()
        LiveApi.receiveRedPacket(rpId ?: "", roomId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                object :
                    XxqResultSubscriber<ReceiveRedpacketResult>(null, true, "", false) {
                    fun handleReceiveResult(dataBean: ReceiveRedpacketResult?) {
                        AppMethodBeat.i(102403)
                        // Fresh info is fetched after the claim, and that reload drives
                        // onInfoLoaded and onRedPacketReady.
                        loadRedPacketInfo()
                        AppMethodBeat.o(102403)
                    }

                    override fun onSuccesses(t: ReceiveRedpacketResult?) {
                        AppMethodBeat.i(102404)
                        handleReceiveResult(t)
                        AppMethodBeat.o(102404)
                    }

                    override fun onStart() {
                        AppMethodBeat.i(102405)
                        super.onStart()
                        // Fires when the subscription starts, before any response arrives.
                        callback?.onReceiveStart()
                        AppMethodBeat.o(102405)
                    }

                    override fun reportError(reason: String) {
                        AppMethodBeat.i(102406)
                        super.reportError(reason)
                        callback?.onLoadFailed()
                        // The info is reloaded even after a failed claim, so onLoadFailed may be
                        // followed by onInfoLoaded and onRedPacketReady.
                        loadRedPacketInfo()
                        AppMethodBeat.o(102406)
                    }
                })
            .also { addDisposable(it) }
    }

    /**
     * 记录领取前的状态
     */
    private fun logReceiveState() {
        val serverTime = ServerTimeUtils.currentServerTime
        val canReceiveTime = redPacketInfo?.baseInfo?.canReceiveTime.longOrZero()
        // Claimable when canReceiveTime minus server time is at most zero; for example,
        // canReceiveTime 1000 and server time 1500 give -500, which is logged as true.
        LogUtil.log("[DelayRpDialogHelper][红包是否可领取:${canReceiveTime - serverTime <= 0}][当前服务器时间:${serverTime}][红包可领时间:${canReceiveTime}]")
    }

    /**
     * -1 means no info has been loaded yet.
     */
    fun getUserStatus(): Int = redPacketInfo?.userStatus ?: -1

    /**
     * -1 when no info or no baseInfo has been loaded.
     */
    fun getConditionType(): Int = redPacketInfo?.baseInfo?.conditionType ?: -1

    /**
     * False without loaded info, without fansMemberInfo, or with an empty conditionValue.
     * Otherwise the fans level is compared with conditionValue read as an integer; for example,
     * level 7 against "5" gives true.
     */
    fun isFansLevelEnough(): Boolean = redPacketInfo?.let {
        it.fansMemberInfo?.let { fans ->
            it.baseInfo.conditionValue.isNotEmpty() && fans.level >= it.baseInfo.conditionValue.toInt()
        }
    } ?: false

    /**
     * Returns the same disposable, so it can be used inside also after subscribeWith.
     */
    private fun addDisposable(disposable: Disposable): Disposable = disposable.apply { disposables.add(this) }

    /**
     * clear disposes every pending request but leaves the container usable, so later loads are
     * still tracked.
     */
    fun release() = disposables.clear()

    /**
     * onInfoLoaded comes only from the main-thread load, while onRedPacketReady comes from both
     * loads.
     */
    interface OnDelayRpCallback {
        fun onInfoLoaded(info: RedPacketInfoBean)
        fun onRedPacketReady(info: RedPacketInfoBean, needAnim: Boolean)
        fun onReceiveStart()
        fun onLoadFailed()
    }

    companion object {
        // 路由跳转
        fun openRouter() {
            AppMethodBeat.i(102397)
            // Opens the H5 host from ApiConfig through the push-URL router.
            RouterUtils.openPushUrl(ApiConfig.getH5Host())
            AppMethodBeat.o(102397)
        }

        fun postFansClickEvent() {
            AppMethodBeat.i(102396)
            // Posts a fans-click event with fixed arguments on the live event bus.
            LiveHelper.postEvent(
                LiveEvent.FansClickEvent("RedPacket", "red_packet", 3)
            )
            AppMethodBeat.o(102396)
        }

    }
}

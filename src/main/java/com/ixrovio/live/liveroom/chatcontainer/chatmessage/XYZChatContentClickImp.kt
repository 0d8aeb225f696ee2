/*
 * Maps a click on a chat content element, identified by an integer type code and an optional
 * payload, to an action: a live bus event, a route navigation, a dialog or a trace report. invoke
 * turns the first argument into an Int and passes both arguments to handleClickEvent. Its when
 * block either posts an event directly or hands off to handleGiftCollect, handleRouteClick or
 * handleNobleClick, and codes not listed do nothing. Most branches check the payload's type first
 * and skip a payload of the wrong type without any report.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.RedPacketRainBeginTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.PowerStrategyDialog
import com.ixrovio.live.utils.ProviderServiceUtil
import com.velvatra.avenger.base.PatchDispatcher

class XYZChatContentClickImp(@JvmField val fragmentManager: FragmentManager?) : Function2<Any?, Any?, Unit> {
    fun handleClickEvent(type: Int, any: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, any), this, false, 3726, 0).isSupported) {
            return
        }
        AppMethodBeat.i(27893);
        when (type) {
            10242 ->
                LiveHelper.postEvent(LiveEvent.BokePetEvent(24, 0))
            -10009 -> if (any is Boolean) {
                //蓝道屏障PK申请上麦按钮
                LiveHelper.postEvent(LiveEvent.BarrierPKUpMicEvent)

            }

            10297, 10307 ->
                if (any is String) {
                    LiveHelper.postEvent(LiveEvent.AnchorTaskEvent(any, type))
                }

            11533 ->
                if (any is String) {
                    // The dialog needs the FragmentManager passed to the constructor; when that is
                    // null, the tap is ignored.
                    if (fragmentManager != null) {
                        PowerStrategyDialog.newInstance(any)
                                .show(fragmentManager)
                    }
                }

            11300 ->
                handleGiftCollect(any)

            10270, 11535, 11536, 11523, 11538, 11539, 11498, 11495 ->
                handleRouteClick(any, type)

            11469 ->
                LiveHelper.postEvent(LiveEvent.BokePetEvent(21, 0))
            11470 ->
                LiveHelper.postEvent(LiveEvent.BokePetEvent(22, 0))
            11471 ->
                LiveHelper.postEvent(LiveEvent.BokePetEvent(23, 0))
            11475 ->  // 跳转到贵族等级页面
                handleNobleClick(any)

            11562 -> {
                if (any is RedPacketRainBeginTextMessage) {
                    LiveHelper.postEvent(LiveEvent.ClickRedPacketRainEvent(any))
                }
            }
        }
        AppMethodBeat.o(27893);
    }

    fun handleGiftCollect(any: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any), this, false, 3726, 1).isSupported) {
            return
        }
        AppMethodBeat.i(27897);
        if (any is GiftCollectMessage) {
            // A message without a scheme does nothing, and no trace report is sent either.
            any.scheme?.also { scheme ->
                var url = scheme
                if (60 == any.trickType) {
                    (scheme + if (scheme.contains("?")) {
                        "&source=2"
                    } else {
                        "?source=2"
                    }).also { url = it }
                    //上报礼物通知的点击事件
                    LiveTraceUtil.reportGift(any.giftId)
                } else if (5 == any.trickType) {
                    LiveTraceUtil.reportDiamond(any.boxDiamond, any.anchorUid)
                }
                // Other trick types navigate to the scheme unchanged, and an empty result is never
                // navigated to.
                if (url.isNotEmpty()) {
                    RouterUtils.navigate(url)
                }
            }
        }
        AppMethodBeat.o(27897);
    }

    fun handleRouteClick(any: Any?, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any, type), this, false, 3726, 3).isSupported) {
            return
        }
        AppMethodBeat.i(27900);
        if (any is String) {
            RouterUtils.navigate(any)
        }
        // The report for these codes is sent whether or not the payload was a String and
        // navigation happened.
        when (type) {
            11538, 11539 ->
                LiveTraceUtil.reportSimpleV()
            10270 -> LiveTraceUtil.reportAnchorType("4")
            11498 -> LiveTraceUtil.reportAnchorType("3")
        }
        AppMethodBeat.o(27900);
    }

    fun handleNobleClick(any: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any), this, false, 3726, 2).isSupported) {
            return
        }
        AppMethodBeat.i(27899);
        // The page opens only for an Int payload, but the current account's noble level is
        // reported in every case. It is reported as null when the account info or its noble data
        // is missing.
        if (any is Int) {
            RouterUtils.openNobleLevel(any, 5)
        }
        //上报点击事件
        val info = ProviderServiceUtil.getAccountInfoService()
                .getAccountInfo()
        val current = info?.noble?.level

        LiveTraceUtil.reportNobleLevel(current)
        AppMethodBeat.o(27899);
    }

    override fun invoke(o1: Any?, o2: Any?) {
        AppMethodBeat.i(27895);
        // A null or non-Number first argument makes this cast throw.
        handleClickEvent((o1 as Number).toInt(), o2)
        AppMethodBeat.o(27895);
    }

}

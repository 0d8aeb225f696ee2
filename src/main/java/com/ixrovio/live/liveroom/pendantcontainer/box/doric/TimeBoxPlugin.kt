/*
 * Bridges a Doric JS page named TimeBoxBridges to the live room. Most calls just post a
 * TimeBoxPanelEvent on the LiveHelper bus, with a numeric code and a payload read from the JS
 * arguments. Using an experience card takes two chained requests. First a check request runs, and
 * its result feeds a confirmation dialog on the current activity. If the check is valid, the
 * positive button starts the use request, which ends in a toast or a NobleReasonDialog. Every
 * request subscription goes into one shared CompositeDisposable, which teardown clears.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.doric

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.liveroom.giftcontainer.gift.dialog.NobleReasonDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "TimeBoxBridges")
class TimeBoxPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    /**
     * Holds the in-flight request subscriptions from checkExperienceCard and useExperienceCard;
     * onTearDown disposes whatever is still held.
     */
    private val disposable = CompositeDisposable()

    /**
     * 发消息
     */
    @DoricMethod(name = "startChat")
    fun startChat() {
        // Takes no JS arguments; it always posts code 2 with a payload of 0.
        LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(2, 0))
    }

    /**
     * 设置开关
     */
    @DoricMethod(name = "settingChanged")
    fun settingChanged(argument: JSObject) {
        // The isHidden flag from JS is passed straight through as the payload for code 13.
        LiveHelper.postEvent(
            LiveEvent.TimeBoxPanelEvent(
                13,
                argument.getProperty("isHidden").asBoolean().value()
            )
        )
    }

    /**
     * 收取礼物
     */
    @DoricMethod(name = "receivedGift")
    fun receivedGift(argument: JSObject) {
        // boxId is forwarded as the string form of the JS value, not read as a typed string.
        LiveHelper.postEvent(
            LiveEvent.TimeBoxPanelEvent(
                14,
                argument.getProperty("boxId").toString()
            )
        )
    }

    /**
     * 使用特权礼物
     */
    @DoricMethod(name = "useNobleExpCard")
    fun useNobleExpCard(argument: JSObject, promise: DoricPromise) {
        val giftId = argument.getProperty("giftId").asNumber().toInt()
        val giftType = argument.getProperty("type").asNumber().toInt()
        val hasSeenNobleDesc = argument.getProperty("hasSeenNobleDesc").asBoolean().value()
        useNobilityCar(giftId, giftType, hasSeenNobleDesc)
        // The promise resolves at once, before the check request returns or any dialog shows, so
        // JS cannot learn whether the card was used.
        promise.resolve()
    }


    @DoricMethod(name = "sendGift")
    fun sendGift(argument: JSObject) {
        val giftType = argument.getProperty("giftType").asNumber().toInt()
        val giftId = argument.getProperty("giftId").toString()
        val giftCount = argument.getProperty("giftCount").asNumber().toInt()
        // All three values travel together in one Bundle under the same keys read from JS; giftId
        // stays a string here, while useNobleExpCard reads it as a number.
        val bundle = Bundle()
        bundle.putInt("giftType", giftType)
        bundle.putString("giftId", giftId)
        bundle.putInt("giftCount", giftCount)
        LiveHelper.postEvent(
            LiveEvent.TimeBoxPanelEvent(
                1,
                bundle
            )
        )
    }

    /**
     * 使用特权礼物
     */
    private fun useNobilityCar(giftId: Int, type: Int, hasSeenNobleDesc: Boolean) {
        // Nothing appears when the check response carries no bean.
        checkExperienceCard(giftId, type) { experienceCard ->
            experienceCard?.let {
                // The two labels combine by layoutType: 1 gives a confirm button plus a cancel
                // button, 2 gives a single acknowledgement button, and any other value gives only
                // a confirm button with an empty negative label.
                val btnText = when (it.layoutType) {
                    2 -> "我知道了"
                    else -> "确认"
                }
                val negativeButtonText = when (it.layoutType) {
                    1 -> "取消"
                    else -> ""
                }
                // Without a current activity the check result is silently dropped.
                AppLifecycleManager.getInstance().currentActivity?.let { activity ->
                    LuxAlertDialog.Builder(activity)
                        .setMessage(experienceCard.confirmText)
                        .setNegativeButton(negativeButtonText, null)
                        .setPositiveButton(
                            btnText
                        ) { dialog, _ ->
                            if (experienceCard.isValid() == 1) {
                                useNobleExperienceCard(giftId, type, hasSeenNobleDesc)
                            } else {
                                dialog.dismiss()
                            }
                        }.show()
                }
            }
        }.addTo(disposable)

    }

    private fun useNobleExperienceCard(giftId: Int, type: Int, hasSeenNobleDesc: Boolean) {
        // It must be a FragmentActivity because NobleReasonDialog needs its
        // supportFragmentManager; otherwise no use request is sent.
        val ctx = AppLifecycleManager.getInstance().currentActivity as? FragmentActivity

        ctx?.let {
            useExperienceCard(giftId, type) { info ->
                if (hasSeenNobleDesc) {
                    LuxToast.show("使用成功")
                } else {
                    NobleReasonDialog.preloadAndShow(
                        it.supportFragmentManager,
                        info
                    )
                }
            }.addTo(disposable)
        }
    }

    private fun useExperienceCard(
        giftId: Int,
        type: Int,
        j: (data: NobleExperienceCardInfo?) -> Unit
    ): Disposable {
        // Always requests exactly one card, with goodsFrom fixed to "3".
        return LiveApi.getExperienceCardInfo(
            goodsId = giftId,
            num = 1,
            type = type,
            goodsFrom = "3"
        ).subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo?>() {
            override fun onSuccesses(t: NobleExperienceCardInfo?) {
                super.onSuccesses(t)
                j.invoke(t)
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                // Removing from a CompositeDisposable also disposes the subscriber, so the failed
                // request leaves the shared container.
                disposable.remove(this)
            }

        })
    }


    override fun onTearDown() {
        super.onTearDown()
        // clear rather than dispose keeps the container usable; pending requests are cut off so no
        // dialog or toast fires after teardown.
        disposable.clear()
    }

    private fun checkExperienceCard(
        giftId: Int,
        type: Int,
        j: (data: GoodsCheckInfoBean?) -> Unit
    ): Disposable {
        // The room id is read at call time, so it reflects the room the user is in when the JS
        // call arrives.
        return LiveApi.getExperienceInfo(
            giftId = giftId,
            amount = 1,
            taskType = type,
            roomId = LiveRepository.instance.liveRoomId
        ).subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {
            override fun onSuccesses(t: GoodsCheckInfoBean?) {
                super.onSuccesses(t)
                j.invoke(t)
                // Removal comes after the callback, so the dialog is already built before this
                // subscription is disposed.
                disposable.remove(this)
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                disposable.remove(this)
            }
        })
    }
}

/*
 * Builds a FansGuideView in code for each NoticeGuideMessage, binds it, and closes it either from
 * its close button or from a 15-second timer. bannerAutoPopupTime is stored at bind and read at
 * dismiss, so the value from the most recently bound message is the one used. Dismissing cancels
 * the pending timers and may schedule a delayed FansClickAutoEvent. It then notifies the two trade
 * guide managers and reports the close to the callback.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.fans

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.dialogcontainer.guide.BGuideCallback
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.light.LightTradeGuideManager
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class FansGuideDelegate(
    private var callback: BGuideCallback?
) : SVMIDelegate<NoticeGuideMessage>() {

    private val disposables = CompositeDisposable()

    private var dismissDisposable: Disposable? = null

    private var bannerAutoPopupTime: Int? = null

    /**
     * Returns 0 because createView builds the view in code instead of inflating a layout.
     */
    override fun getLayoutId() = 0

    override fun onBindViewHolder(holder: BaseViewHolder, data: NoticeGuideMessage) {
        (holder.itemView as? FansGuideView)?.apply {
            bindMessage(data)
            setOnCloseClickListener {
                dismiss(holder)
            }
            // Drops any timer left from an earlier bind, so at most one auto-dismiss is pending
            // per delegate.
            cancelAutoDismiss()

            // the guide closes by itself after 15 seconds
            dismissDisposable = runAfterDelay(15, TimeUnit.SECONDS) {
                dismiss(holder)
            }.addTo(disposables)

            // The callback receives the height that getLayoutHeight works out for this message.
            val offsetY = getLayoutHeight(data)
            callback?.onGuideBind(offsetY)
            // Stays null when the message has no discount config, and in that case dismiss
            // schedules nothing.
            bannerAutoPopupTime = data.fansClubDiscountConfig?.bannerAutoPopupTime?.toInt()
        }
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        return FansGuideView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView as? FansGuideView)?.cancelAnimation()
    }

    fun cancelAutoDismiss() {
        dismissDisposable?.dispose()
        dismissDisposable = null
    }

    private fun dismiss(holder: BaseViewHolder) {
        // Disposes every timer added to the composite, including the auto-dismiss timer. The
        // composite stays usable for later binds.
        disposables.clear()
        cancelAutoDismiss()

        // For example, a value of 5 posts FansClickAutoEvent 5 seconds after dismissal, while 0 or
        // a negative value posts nothing. This timer is not added to disposables, so a later clear
        // does not cancel it.
        bannerAutoPopupTime?.let { autoPanelTime ->
            if (autoPanelTime > 0) {
                LogUtil.i("FansDiscount, autoPanelTime Start: $autoPanelTime")
                runAfterDelay(autoPanelTime.toLong(), TimeUnit.SECONDS) {
                    LogUtil.i("FansDiscount, autoPanelTime End: $autoPanelTime")
                    LiveHelper.postEvent(LiveEvent.FansClickAutoEvent)
                }
            }
        }

        LightTradeGuideManager.scheduleNotifyHideRequest()
        EffectTradeGuideManager.notifyServiceAfterNotifyHide()

        // Passes itemViewType so the callback can tell which kind of guide closed.
        callback?.onGuideClose(holder.itemViewType)
    }
}

/*
 * Shows each incoming QuickGreetMessage on the UI thread, either as an inline card inflated from a
 * view stub or as a dialog, depending on LivePreference.isCardMode(). In card mode it provides a
 * visible QuickGreetCard, asks for a layout pass and schedules a hide after ten seconds. In dialog
 * mode it reuses a dialog that is still added, or else creates and shows a new one. Both paths
 * share onQuickGreetListener, whose send and hide actions cancel the pending timer and then hide
 * everything; sending also posts the greeted users' uids to the server.
 */
package com.ixrovio.streaming.room.bottomcontainer.quickgreet

import android.view.ViewStub

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.QuickGreetMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.entity.QuickGreetCard
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.bottomcontainer.view.QuickGreetCardView
import com.ixrovio.streaming.screen.util.StmTraceUtils
import com.mivomex.common.util.ActivityUtils

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONException

/**
 * 打招呼模块 for 直播流
 */
class StmQuickGreetComponent : StmComponent() {

    /**
     * Inflated lazily by getQuickGreetView and then reused; it stays null until the first
     * card-mode message, or for good if the stub is missing.
     */
    private var quickGreetView: QuickGreetCardView? = null
    /**
     * Holds the pending ten-second hide so that a newer message or a user action can cancel it
     * before it fires.
     */
    private var dismissDisposable: Disposable? = null

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is QuickGreetMessage) {
            runOnUiThread {
                //activity销毁,则不执行
                if (ActivityUtils.isActivityDestroyed(this.context)) return@runOnUiThread
                val livePreference = LivePreference.getInstance()
                if (livePreference.isCardMode()) {
                    getQuickGreetView()?.bindMessage(message, onQuickGreetListener)
                    provide(QuickGreetCard(true))
                    LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
                    delayDismissQuickGreetView()
                } else {
                    // While the earlier dialog is still added, only its message is replaced, so
                    // repeated messages do not stack dialogs.
                    if (quickGreetDialog?.isAdded.booleanOrFalse()) {
                        quickGreetDialog?.showMessage(message)
                    } else {
                        // With no fragment manager, the message is dropped in dialog mode.
                        currentFragmentManager?.let { fragmentManager ->
                            quickGreetDialog = QuickGreetDialog.newInstance()
                            quickGreetDialog?.setMessageAndListener(message, onQuickGreetListener)
                            quickGreetDialog?.show(fragmentManager)
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消消失的任务
     */
    private fun cancelDismissTask() {
        dismissDisposable?.dispose()
        dismissDisposable = null
    }

    /**
     * 延迟消失
     */
    private fun delayDismissQuickGreetView() {
        // Cancelling first restarts the countdown: a second message 6 s after the first keeps the
        // card up for 10 s from the second, not 4 s.
        cancelDismissTask()
        dismissDisposable = addToComposite(runAfterDelay(10L, TimeUnit.SECONDS) {
            hideQuickGreetView()
        })

    }

    /**
     * 隐藏打招呼卡片
     */
    private fun hideQuickGreetView() {
        // Clears both the dialog and the card whichever mode showed them, so the timer and both
        // listener actions can share this method.
        quickGreetDialog?.dismiss()
        getQuickGreetView()?.hideCard()
        LivePreference.getInstance().resetQuickGreetState()
        // Marks the provided card invisible before the layout request, so the layout pass sees the
        // card as gone.
        acquire(QuickGreetCard::class.java)?.setVisible(false)
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
    }

    private var quickGreetDialog: QuickGreetDialog? = null

    private var onQuickGreetListener = object : QuickGreetCardView.OnClickQuickGreetListener {
        override fun onSend(message: QuickGreetMessage?) {
            StmTraceUtils.trackQuickGreet(message)
            // Stops the delayed hide so it does not run again after this explicit hide.
            cancelDismissTask()
            requestQuickGreetSend(message)
            hideQuickGreetView()
        }

        override fun onHide() {
            cancelDismissTask()
            hideQuickGreetView()
        }

    }

    private fun getQuickGreetView(): QuickGreetCardView? {
        if (quickGreetView == null) {
            // A ViewStub can be inflated only once and is then removed from the hierarchy, so the
            // inflated card must be cached here.
            quickGreetView = (getView<ViewStub>(R.id.quickGreetViewStub) as ViewStub?)?.inflate() as QuickGreetCardView?
        }
        return quickGreetView
    }


    private fun requestQuickGreetSend(quickGreetMessage: QuickGreetMessage?) {
        // A null message sends nothing; a null userList sends an empty list, and null uids become
        // empty strings.
        quickGreetMessage?.let { bean ->
            LiveApiNew.sendGreetMessages(0, bean.userList?.map { it.uid.stringOrEmpty() } ?: emptyList())
                .subscribe(object : XxqResultSubscriber<GreetResponseBean?>() {
                    override fun onSuccesses(t: GreetResponseBean?) {
                        super.onSuccesses(t)
                        // The response is handled only when the result is non-null.
                        t?.dealGreetResponse()
                    }

                })
        }
    }

}

/*
 * Handles closing a live-streaming room. Clicks on the close button and back-press events both
 * lead to handleExit. It refuses to exit while a game is running. Otherwise it picks one of three
 * confirmation dialogs, based on whether the float window helper is enabled and whether a
 * multi-link session exists. Every confirmed close calls notifyServiceStopLive(null). The
 * float-window dialog can instead open a small window and finish the host activity. Room state is
 * read through acquire at each call and is never cached.
 */
package com.ixrovio.streaming.screen.room.container.popupcontainer

import android.content.DialogInterface
import android.widget.ImageButton
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.dialog.StmExitDialog
import com.ixrovio.streaming.module.float_.StmFloatWindowHelper
import com.ixrovio.streaming.room.BaseCloseComponent
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class ScreenClosePopupComponent : BaseCloseComponent() {

    private var btnClose: ImageButton? = null

    /**
     * Passed as the negative button of the plain exit dialog, so choosing to keep streaming only
     * closes the dialog.
     */
    private object NoOpClickListener: DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
        }
    }

    /**
     * Returns true only when MultiLinkData is present and its multiLinkId is non-empty. A missing
     * entity, null id or empty id all give false.
     */
    private fun checkMultiLink(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3187, 3)
        // When the dispatcher reports the call as supported, its result replaces the body below.
        // Every method here starts with this guard.
        patchResult.isSupported && return patchResult.result as Boolean
        AppMethodBeat.i(99660)
        val multiLinkId = acquire(MultiLinkData::class.java)?.multiLinkId
        val isMultiLink = !(multiLinkId == null || multiLinkId.isEmpty())
        AppMethodBeat.o(99660)
        return isMultiLink
    }

    /**
     * Runs the exit decision: running game blocks it, otherwise float disabled with multi-link,
     * float disabled without multi-link, or float enabled.
     */
    private fun handleExit() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3187, 2).isSupported && return
        AppMethodBeat.i(99658)

        // Checked before anything else, so no dialog opens while a game is running. The early
        // return still closes its trace marker, keeping each i/o pair balanced.
        if (hasGaming()) {
            ToastUtil.showToast("游戏结束后才能退出哦~")
            AppMethodBeat.o(99658)
            return
        }

        // Without a context no dialog can be built, so the method ends silently.
        val hostContext = context ?: return AppMethodBeat.o(99658)

        val floatHostView = StmFloatWindowHelper.instance
        if (floatHostView.isNotEnabled) {
            if (checkMultiLink()) {
                val multiLinkData = acquire(MultiLinkData::class.java)
                // booleanOrFalse treats missing data or a null owner as not-owner, which picks the
                // participant wording instead of the warning that all other anchors' links will
                // drop.
                val message = if (multiLinkData?.owner.booleanOrFalse()) {
                    "关播会导致其他主播的连麦也被断开，你确定要关播吗?"
                } else {
                    "你当前正在进行多人连麦，你确定要关播吗?"
                }
                // Only the confirm callback stops the live stream. Dismissing the alert leaves the
                // stream running.
                DialogHelper.alertDialog(hostContext, message) {
                    AppMethodBeat.i(99596)
                    PatchDispatcher.dispatch(arrayOf(), this, false, 3181, 0).isSupported && return@alertDialog AppMethodBeat.o(99596)

                    AppMethodBeat.i(99598)
                    notifyServiceStopLive(null)
                    AppMethodBeat.o(99598)
                    AppMethodBeat.o(99596)
                }
            } else {
                showExitDialogWithoutFloat()
            }
        } else {
            showExitDialogWithFloat()
        }

        AppMethodBeat.o(99658)
    }

    /**
     * True only when XboxGameMultiLinkData exists and reports isGaming. Absent data counts as not
     * gaming.
     */
    private fun hasGaming(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3187, 1)
        patchResult.isSupported && return patchResult.result as Boolean
        AppMethodBeat.i(99656)

        val isGAMING = acquire(XboxGameMultiLinkData::class.java)?.isGaming.booleanOrFalse()

        AppMethodBeat.o(99656)
        return isGAMING
    }

    private fun showExitDialogWithFloat() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3187, 4).isSupported && return
        AppMethodBeat.i(99661)

        // The dialog is a fragment and needs the top fragment manager. If there is none, nothing
        // is shown.
        val fragmentManager = topFragmentManager ?: return AppMethodBeat.o(99661)
        val floatHostView = StmFloatWindowHelper.instance
        // Captured once when the dialog is built, so the right button's label and its action
        // always agree, even if the busy state changes while the dialog is open.
        val isGamingOrLinking = floatHostView.isLiveBusy
        val rightText = when (isGamingOrLinking) {
            true -> "继续直播"
            false -> "小窗继续直播"
        }
        StmExitDialog.newInstance("点击关闭是希望进行如下哪项操作？", rightText).apply {
            // Left button ends the live stream and then dismisses the dialog.
            leftClickListener = leftClickListener@{
                AppMethodBeat.i(99604)
                PatchDispatcher.dispatch(arrayOf(it), this, false, 3183, 0).isSupported && return@leftClickListener AppMethodBeat.o(99604)

                AppMethodBeat.i(99606)
                notifyServiceStopLive(null)
                it.dismiss()
                AppMethodBeat.o(99606)
                AppMethodBeat.o(99604)
            }
            rightClickListener = rightClickListener@{
                AppMethodBeat.i(99640)
                PatchDispatcher.dispatch(arrayOf(it), this, false, 3184, 0).isSupported && return@rightClickListener AppMethodBeat.o(99640)

                AppMethodBeat.i(99641)
                // When busy, "continue" only dismisses. Otherwise it shows the float window,
                // finishes the host activity and dismisses, so streaming carries on in the small
                // window.
                if (isGamingOrLinking) {
                    it.dismiss()
                } else {
                    StmFloatWindowHelper.instance.showWindowWithFloat()
                    hostActivity()?.finish()
                    it.dismiss()
                }
                AppMethodBeat.o(99641)
                AppMethodBeat.o(99640)
            }
        }.show(fragmentManager)

        AppMethodBeat.o(99661)
    }

    /**
     * Plain confirmation used when the float helper is not enabled and no multi-link is active.
     * Only the positive button stops the live stream.
     */
    private fun showExitDialogWithoutFloat() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3187, 5).isSupported && return
        AppMethodBeat.i(99664)
        LuxAlertDialog.Builder(context)
                .setMessage("你的粉丝还在赶来的路上，确定关闭直播吗?")
                .setPositiveButton("关闭直播") { dialog, which ->
                    PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 3185, 0).isSupported && return@setPositiveButton

                    AppMethodBeat.i(99644)
                    notifyServiceStopLive(null)
                    AppMethodBeat.o(99644)
                }
                .setNegativeButton("继续直播", NoOpClickListener)
                .show()
        AppMethodBeat.o(99664)
    }

    override fun onCreate() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3187, 0).isSupported && return
        AppMethodBeat.i(99654)
        super.onCreate()

        // The ImageButton is looked up by the txvStreamingClose id. If the view is absent, no
        // click handling is set up.
        btnClose = getView(R.id.txvStreamingClose)

        btnClose?.run {
            // throttleFirst passes the first click in each two-second window and drops the rest,
            // so rapid taps cannot open several dialogs. The subscription is registered with
            // addToComposite.
            RxView.clicks(this).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy {
                AppMethodBeat.i(99601)
                PatchDispatcher.dispatch(arrayOf(it), this, false, 3182, 0).isSupported && return@subscribeBy AppMethodBeat.o(99601)

                AppMethodBeat.i(99602)
                handleExit()
                AppMethodBeat.o(99602)
                AppMethodBeat.o(99601)
            }.addToComposite()
        }
        AppMethodBeat.o(99654)
    }

    /**
     * Back presses take the same path as the close button. Every other event is ignored, and super
     * is not called here.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        PatchDispatcher.dispatch(arrayOf(event), this, false, 3187, 6).isSupported && return
        AppMethodBeat.i(99665)
        if (event is LiveEvent.BackPressEvent) {
            handleExit()
        }
        AppMethodBeat.o(99665)
    }

}

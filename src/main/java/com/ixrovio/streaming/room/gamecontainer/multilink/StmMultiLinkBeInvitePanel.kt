/*
 * Shows an incoming multi-link invitation as a dimmed dialog anchored to the bottom of the screen,
 * with the inviter's name, avatar, tip text and labels. The panel counts down on the reject button
 * and closes itself when the count runs out. The host creates it through newInstance, which stores
 * the message in the arguments. initView2 reads the message back, binds the views, starts the
 * countdown and wires the listeners. Taps on the buttons and the confirmation dialogs reach the
 * host through lambdas registered with the setters. onDismiss runs the dismiss lambda and then
 * clears every stored lambda.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.gamecontainer.link.view.DelaySwitch
import com.ixrovio.streaming.room.gamecontainer.link.view.HotLabelView
import com.ixrovio.streaming.screen.util.StmTraceUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.mivomex.common.SimpleSubscriber

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class StmMultiLinkBeInvitePanel : BaseDialogFragment() {
    companion object {
        /**
         * The message is stored under the key "data" as a Serializable, and initView2 reads that
         * same key back, so the two must stay in step.
         */
        fun newInstance(msg: MultiLinkBeInviteMsg): StmMultiLinkBeInvitePanel {
            AppMethodBeat.i(93690)
            val bundle = Bundle()
            bundle.putSerializable("data", msg)
            val panel = StmMultiLinkBeInvitePanel()
            panel.arguments = bundle
            AppMethodBeat.o(93690)
            return panel
        }
    }

    /**
     * These are host-supplied actions, and each stays null until its setter runs. While one is
     * null, the matching tap or confirm does nothing. onDismiss nulls all four.
     */
    private var blockCallback: (() -> Unit)? = null
    private var rejectCallback: (() -> Unit)? = null
    private var acceptCallback: (() -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    /**
     * Both confirmation dialogs are held here so the countdown's onComplete can dismiss whichever
     * is open together with the panel.
     */
    private var closeDialog: AlertDialog? = null
    private var blacklistDialog: AlertDialog? = null
    /**
     * Runs once from onDismiss and is then cleared.
     */
    private var dismissCallback: (() -> Unit)? = null

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int = R.layout.stm_dialog_multi_link_beinvite

    override fun getDimAmount() = 0.4f

    override fun initView2() {
        AppMethodBeat.i(93732)
        // A missing argument or one of another type returns early. Nothing is bound, no countdown
        // starts and no listeners are set.
        val msg = arguments?.getSerializable("data") as? MultiLinkBeInviteMsg
        if (msg == null) {
            AppMethodBeat.o(93732)
            return
        }
        bindData(msg)
        // A null duration falls back to 10 seconds.
        startCountDown(msg.duration?.toInt() ?: 10)
        bindListeners()
        AppMethodBeat.o(93732)
    }

    private fun startCountDown(time: Int) {
        AppMethodBeat.i(93739)
        // Emits the remaining seconds, from time down to 0
        addDisposable(Flowable.intervalRange(0, time.toLong() + 1, 0L, 1L, TimeUnit.SECONDS)
            .map(Function { i: Long ->
                AppMethodBeat.i(93694)
                // intervalRange emits time+1 values, i = 0..time, with the first one immediate.
                // With time 10 the label shows 10, 9, …, 0, and completion follows the 0 emission
                // about ten seconds in. With time 0 there is a single 0 and then completion at
                // once.
                val l = time.toLong() - i
                AppMethodBeat.o(93694)
                l }).compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(isEnv: Boolean, rs: Long?) {
                    AppMethodBeat.i(93698)
                    showRejectCountdown(isEnv, rs)
                    AppMethodBeat.o(93698)
                }

                private fun showRejectCountdown(isEnv: Boolean, rs: Long?) {
                    AppMethodBeat.i(93696)
                    // Uses the nullable view, so an emission that arrives after the view is gone
                    // is skipped instead of throwing. The reject string is formatted with the
                    // remaining seconds.
                    this@StmMultiLinkBeInvitePanel.view?.findViewById<TextView>(R.id.reject)?.text = ResourceUtil.getFormattedString(R.string.stm_reject_countdown, rs)
                    AppMethodBeat.o(93696)
                }
                // Running out of time counts as a reply and is traced with "3". Any open blacklist
                // or close-all confirmation is dismissed before the panel itself, so none is left
                // showing.
                override fun onComplete() {
                    AppMethodBeat.i(93700)
                    super.onComplete()
                    StmTraceUtils.trackReply("3")
                    blacklistDialog?.dismiss()
                    closeDialog?.dismiss()
                    dismiss()
                    AppMethodBeat.o(93700)
                }
            }))
        AppMethodBeat.o(93739)
    }

    private fun bindData(dataMsg: MultiLinkBeInviteMsg) {
        AppMethodBeat.i(93733)
        // Each lookup goes through requireView, which throws when there is no view. When called
        // from initView2 the view already exists.
        val rootView = requireView().findViewById<ConstraintLayout>(R.id.rootView)
        rootView.easyBackground(16f, 16f, color = R.color.lux_c12)
        val tv = requireView().findViewById<TextView>(R.id.toBlack)
        tv.easyBackgroundRadius(radius = 14f, color = R.color.lux_c12_20)
        requireView().findViewById<TextView>(R.id.itemName).text = dataMsg.nickname
        requireView().findViewById<YppImageView>(R.id.itemAvatar).asCircle()?.loadString(dataMsg.avatar)
        requireView().findViewById<TextView>(R.id.itemTip).text = dataMsg.inviteTip
        // Label views are appended to itemLabel in list order. Types that createLabelView does not
        // map return null and are skipped. Nothing is added when the list or the context is null.
        dataMsg.labelList?.forEach {
            context?.let { context ->
                createLabelView(it, context)?.also { view ->
                    requireView().findViewById<LinearLayout>(R.id.itemLabel).addView(view)
                }
            }
        }
        AppMethodBeat.o(93733)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(93742)
        // The dismiss lambda is invoked before the fields are cleared, so it runs once. Clearing
        // the rest means a confirmation button pressed afterwards can no longer reach the host.
        dismissCallback?.invoke()
        dismissCallback = null
        blockCallback = null
        rejectCallback = null
        closeCallback = null
        acceptCallback = null
        super.onDismiss(dialog)
        AppMethodBeat.o(93742)
    }

    private fun createLabelView(it: UserLabel, context: Context): LabelView? {
        AppMethodBeat.i(93743)
        // Types 1 and 14 become medal labels with different size arguments, and type 15 becomes a
        // hot label. Every other type yields null, and the caller drops it.
        val view: LabelView? = when (it.type) {
            1 -> MedalLabelView(context).also { view ->
                view.setViewResource(30, 12, 4f, it.param)
            }
            14 -> MedalLabelView(context).also { view ->
                view.setViewResource(37, 14, 4f, it.param)
            }
            15 -> HotLabelView(context).also { view ->
                view.bindHotData(0, 14, 4f, it.param)
            }
            else -> null
        }
        AppMethodBeat.o(93743)
        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(93760)
        super.onDestroyView()
        AppMethodBeat.o(93760)
    }

    /**
     * Opened when the rejectAll switch reports a change to false. Confirm calls
     * debounceToggle(true) and then closeCallback. Cancel calls debounceToggle(false). Both
     * buttons write the preference. The dialog is kept in closeDialog so a timeout can dismiss it.
     */
    private fun showCloseAllDialog() {
        AppMethodBeat.i(93735)
        closeDialog = LuxAlertDialog.Builder(context)
            .setMessage("关闭后将无法接受所有连麦邀请，确定关闭？")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    AppMethodBeat.i(93703)
                    view?.findViewById<DelaySwitch>(R.id.rejectAll)?.debounceToggle(true)
                    StreamPreference.getInstance()?.setVideoLinkRecClose()
                    closeCallback?.invoke()
                    AppMethodBeat.o(93703)
                }

            })
            .setNegativeButton("取消", object : DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    AppMethodBeat.i(93704)
                    view?.findViewById<DelaySwitch>(R.id.rejectAll)?.debounceToggle(false)
                    StreamPreference.getInstance()?.setVideoLinkRecClose()
                    AppMethodBeat.o(93704)
                }

            })
            .create()
        closeDialog?.show()
        AppMethodBeat.o(93735)
    }

    private fun bindListeners() {
        AppMethodBeat.i(93736)
        requireView().findViewById<LuxButton>(R.id.reject)
            .setOnClickListener {
                AppMethodBeat.i(93706)
                rejectCallback?.invoke()
                AppMethodBeat.o(93706)
            }

        requireView().findViewById<LuxButton>(R.id.accept)
            .setOnClickListener {
                AppMethodBeat.i(93709)
                acceptCallback?.invoke()
                AppMethodBeat.o(93709)
            }
        requireView().findViewById<TextView>(R.id.toBlack)
            .setOnClickListener {
                AppMethodBeat.i(93711)
                showBlacklistDialog()
                AppMethodBeat.o(93711)
            }

        // The switch starts checked. The pre-change listener opens the confirmation only when it
        // reports false. A change to true passes without a prompt.
        requireView().findViewById<DelaySwitch>(R.id.rejectAll).isChecked = true
        requireView().findViewById<DelaySwitch>(R.id.rejectAll).checkedStatePreStateListener = (object :
            DelaySwitch.CheckedStatePreStateListener {
            override fun onCheckedStatePreChange(s: DelaySwitch, check: Boolean) {
                AppMethodBeat.i(93716)
                if (!check) {
                    showCloseAllDialog()
                }
                AppMethodBeat.o(93716)
            }
        })
        AppMethodBeat.o(93736)
    }

    /**
     * The setters only store the lambda. Click handlers read the field at tap time, so a lambda
     * set after the panel is shown still takes effect.
     */
    fun setAcceptCallback(block: () -> Unit) {
        AppMethodBeat.i(93727)
        acceptCallback = block
        AppMethodBeat.o(93727)
    }

    fun setBlockCallback(block: () -> Unit) {
        AppMethodBeat.i(93729)
        blockCallback = block
        AppMethodBeat.o(93729)
    }

    fun setDismissCallback(block: () -> Unit) {
        AppMethodBeat.i(93724)
        dismissCallback = block
        AppMethodBeat.o(93724)
    }

    fun setCloseCallback(block: () -> Unit) {
        AppMethodBeat.i(93730)
        closeCallback = block
        AppMethodBeat.o(93730)
    }

    fun setRejectCallback(block: () -> Unit) {
        AppMethodBeat.i(93726)
        rejectCallback = block
        AppMethodBeat.o(93726)
    }

    private fun showBlacklistDialog() {
        AppMethodBeat.i(93738)
        // Confirm only forwards to blockCallback, and the panel stays open unless the host closes
        // it. Cancel does nothing beyond closing the dialog. The dialog is kept in blacklistDialog
        // so a timeout can dismiss it.
        blacklistDialog = LuxAlertDialog.Builder(context)
            .setMessage("连麦拉黑后将不再收到改用户的连麦邀请，是否确认拉黑？")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    AppMethodBeat.i(93717)
                    blockCallback?.invoke()
                    AppMethodBeat.o(93717)
                }
            })
            .setNegativeButton("取消") { _, _ -> }
            .create()
        blacklistDialog?.show()
        AppMethodBeat.o(93738)
    }
}

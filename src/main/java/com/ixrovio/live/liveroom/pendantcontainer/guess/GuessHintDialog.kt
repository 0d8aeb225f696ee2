/*
 * A bottom-anchored dialog with no dimming that shows a guess's title and a join button. The
 * button runs the action passed to newInstance and then dismisses the dialog. Otherwise a
 * five-second timer dismisses it. The GuessInfo travels in the fragment arguments, while the
 * action is held in a plain field.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity

import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.RxSchedulers

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.live_dialog_guess_hint_layout.*

import java.util.concurrent.TimeUnit

/**
 * 竞猜提醒弹窗
 */
class GuessHintDialog : ManagedDialogFragment() {

    companion object {
        private const val GUESS_INFO_KEY = "guess_info"
        fun newInstance(guessInfo: GuessInfo, block: () -> Unit) = GuessHintDialog().apply {
            setConfirmAction(block)
            val bundle = Bundle()
            bundle.putParcelable(GUESS_INFO_KEY, guessInfo)
            setArguments(bundle)
        }
    }

    private var dismissDisposable: Disposable? = null

    override fun getLayoutResId() = R.layout.live_dialog_guess_hint_layout

    override fun getDimAmount() = 0f

    override fun getGravity() = Gravity.BOTTOM

    override fun initView() {
        // With no arguments or no GuessInfo, initView returns before wiring the button or starting
        // the timer, so the dialog stays open until something else dismisses it.
        val bundle = getArguments() ?: return
        val guessInfo = bundle[GUESS_INFO_KEY] as? GuessInfo ?: return
        btnJoinGuess.setOnClickListener {
            confirmAction?.invoke()
            dismiss()
        }
        // An empty or null title keeps the text the layout already has.
        if (!TextUtils.isEmpty(guessInfo.title)) {
            tvGuessContent.text = guessInfo.title
        }
        dismissDisposable = Flowable.timer(5, TimeUnit.SECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribe { dismiss() }
    }

    override fun onDestroyView() {
        // The timer is disposed here so it cannot call dismiss after the view is gone.
        dismissDisposable?.dispose()
        super.onDestroyView()
    }

    private var confirmAction: (() -> Unit)? = null
    fun setConfirmAction(block: () -> Unit) {
        confirmAction = block
    }

}

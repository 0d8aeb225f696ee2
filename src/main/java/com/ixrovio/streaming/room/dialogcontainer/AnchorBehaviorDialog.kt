/*
 * Shows a centered alert for an AnchorBehaviorMessage with a button whose label counts down and
 * closes the dialog at zero. newInstance stores the message in the arguments under "data", and
 * initView reads it back, fills the texts, starts the countdown and wires the button. The
 * countdown subscription is kept in disposable, so a new countdown or onDismiss can stop it. A
 * button press passes the message id to onButtonClickListaner and dismisses, while expiry
 * dismisses without calling it. Where a dispatch reports isSupported, the method returns early, or
 * returns its result, and skips the rest.
 */
package com.ixrovio.streaming.room.dialogcontainer

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.im.msg.AnchorBehaviorMessage
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

// 主播行为检测
class AnchorBehaviorDialog: BaseDialogFragment() {
    companion object {
        /**
         * The message travels as a Serializable argument rather than a field, so initView can read
         * it back from arguments.
         */
        fun newInstance(message: AnchorBehaviorMessage): AnchorBehaviorDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 1550, 0)
            if (result.isSupported) {
                return result.result as AnchorBehaviorDialog
            }
            AppMethodBeat.i(82539);
            val args = Bundle()
            args.putSerializable("data", message)
            val fragment = AnchorBehaviorDialog()
            fragment.arguments = args
            AppMethodBeat.o(82539);
            return fragment
        }
    }

    /**
     * Set in onSubscribe of the countdown observer; it stays null until the first countdown
     * subscribes, and is disposed on restart and on dismiss.
     */
    private  var disposable: Disposable? = null
    /**
     * Receives the message id on a button press; it is not called when the countdown or an error
     * closes the dialog.
     */
    var onButtonClickListaner: ((String?) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_anchor_behavior
    }

    // 透明度
    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun windowAnimations(): Int {
       return R.style.MenuCenterDialogAnimation
    }

    /**
     * Touches outside do not close it, so only the button, the countdown or a timer error end the
     * dialog.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1553, 0).isSupported) {
            return
        }
        AppMethodBeat.i(82564);
        // If arguments lack "data" or it is not an AnchorBehaviorMessage, nothing is filled and no
        // countdown starts.
        arguments?.getSerializable("data")?.apply {
            (this as? AnchorBehaviorMessage)?.let {
                view?.findViewById<TextView>(R.id.titleTex)?.text = it.title
                view?.findViewById<TextView>(R.id.contentTex)?.text = it.contentDialog
                val duration = it.duration
                // A null button text falls back to a fixed label, which then gets the seconds
                // suffix like any other.
                val buttonStr = it.button ?: "我要继续直播"
                startCountdown(duration, buttonStr)
                // throttleFirst keeps the first click and drops any more within two seconds, so
                // the listener fires at most once per window.
                RxView.clicks(requireView().findViewById<TextView>(R.id.btnSure))
                    .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy { _ ->
                        AppMethodBeat.i(82542);
                        onButtonClickListaner?.invoke(it.messageId)
                        dismiss()
                        AppMethodBeat.o(82542);
                    }
            }
        }
        AppMethodBeat.o(82564);
    }

    /**
     * Shows lastTime seconds on the button and counts down once per second on the main thread,
     * closing the dialog when the count reaches zero.
     */
    @SuppressLint("SetTextI18n")
    fun startCountdown(lastTime: Int, buttonStr: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(lastTime, buttonStr), this, false, 1553, 2).isSupported) {
            return
        }
        AppMethodBeat.i(82569);
        var remaining = lastTime
        // 如果已存在之前的 disposable 请确保先取消
        disposable?.dispose()
        // 立即展示, 然后再倒计时
        view?.findViewById<TextView>(R.id.btnSure)?.text = "$buttonStr (${remaining}S) "
        // Example with lastTime 3: the label reads 3S now, then 2S and 1S after the first two
        // ticks, and the third tick dismisses, about three seconds in all.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(d), this, false, 1552, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(82544);
                    // 保存 disposable 以便之后取消
                    disposable = d
                    AppMethodBeat.o(82544);
                }

                override fun onNext(t: Long) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 1552, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(82545);
                    // remaining is captured by the observer, so every tick lowers the same
                    // counter; with lastTime 0 the first tick, one second in, gives -1 and
                    // dismisses.
                    remaining--
                    if (remaining > 0) {
                        view?.findViewById<TextView>(R.id.btnSure)?.text = "$buttonStr (${remaining}S) "
                    } else if (remaining <= 0) {
                        // dismissAllowingStateLoss lets the timer close the dialog even if the
                        // host state has already been saved.
                        dismissAllowingStateLoss()
                    }
                    AppMethodBeat.o(82545);
                }

                // A failing timer closes the dialog instead of leaving the label stuck.
                override fun onError(e: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(e), this, false, 1552, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(82549);
                    dismiss()
                    AppMethodBeat.o(82549);
                }

                override fun onComplete() {
                }
            })

        AppMethodBeat.o(82569);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(82582);
        super.onDestroyView()
        AppMethodBeat.o(82582);
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog), this, false, 1553, 1).isSupported) {
            return
        }
        AppMethodBeat.i(82566);
        super.onDismiss(dialog)
        // Disposing here stops the ticks after any kind of dismissal, so onNext no longer updates
        // a closed view.
        disposable?.dispose()
        AppMethodBeat.o(82566);
    }
}

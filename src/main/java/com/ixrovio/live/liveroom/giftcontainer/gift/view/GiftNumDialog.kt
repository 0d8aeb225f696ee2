/*
 * Bottom dialog for typing a custom gift count. initView attaches NameLengthFilter(5), binds a
 * text watcher that enables the confirm button only while the field is non-empty, and requests the
 * keyboard after a 100 ms timer. On confirm, the trimmed text is parsed and clamped to 1..99999,
 * handed to the listener from setNumberSelectListener, and the dialog dismisses. If no listener is
 * set, the number is dropped. In landscape, onStart resizes the window and turns touch_outside
 * into a dismiss area.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.live.R
import com.elralix.chatroom.util.NameLengthFilter
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.base.rx.SimpleObserver

import io.reactivex.Flowable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.live_custom_gift_num_sub_view.*

import java.util.concurrent.TimeUnit

class GiftNumDialog : BaseDialogFragment() {

    private var listener: NumberSelectListener? = null

    override fun getLayoutId() = R.layout.live_custom_gift_num_sub_view

    /**
     * Landscape uses the input bottom animation; otherwise the base class choice applies.
     */
    override fun windowAnimations() = if (isLandscape()) R.style.InputBottomDialogAnimation else super.windowAnimations()

    override fun getGravity() = Gravity.BOTTOM

    override fun getWindowFlags() = 2

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6598, 0).isSupported) return
        AppMethodBeat.i(100356);
        bindInputWatcher()
        etCustomGiftNum?.filters = arrayOf<InputFilter>(NameLengthFilter(5))
        // Show the keyboard after a short delay
        addDisposable(Flowable.timer(100L, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).subscribe(Consumer<Long> {
            AppMethodBeat.i(100353);
            KeyboardUtil.showKeyboard(etCustomGiftNum)
            AppMethodBeat.o(100353);
        }))
        // Starts disabled to match the empty field; the watcher updates this on each text change.
        tvSureGiftNum?.isEnabled = false
        etCustomGiftNum?.layoutParams?.apply {
            // The input spans the screen width minus 124dp.
            width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(124F)
        }
        tvSureGiftNum.setOnClickListener {
            AppMethodBeat.i(100354);
            // Same emptiness test as the watcher, so a tap on an empty field does nothing and the
            // dialog stays open.
            if (!TextUtils.isEmpty(etCustomGiftNum?.text)) {
                // The trim drops spaces and control characters (anything <= ' '). A null result
                // falls back to "0", which parseNumber raises to 1.
                val giftNumStr = etCustomGiftNum?.text?.toString()?.trim { it <= ' ' }
                listener?.onNumberSelected(parseNumber(giftNumStr ?: "0"))
                dismiss()
            }
            AppMethodBeat.o(100354);
        }
        AppMethodBeat.o(100356);
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6598, 1).isSupported) return
        AppMethodBeat.i(100357);
        super.onStart()
        if (isLandscape()) {
            // In landscape the window is getDialogWidth() wide and full height, with touch_outside
            // shown as a tap-to-dismiss area.
            dialog?.window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
            touch_outside?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    AppMethodBeat.i(100355);
                    dismiss()
                    AppMethodBeat.o(100355);
                }
            }
        }
        AppMethodBeat.o(100357);
    }


    private fun bindInputWatcher() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6598, 2).isSupported) return
        AppMethodBeat.i(100358);
        // RxTextView.textChanges emits the current text on subscribe and then every edit, keeping
        // the button state in step with the field.
        val observable = RxTextView.textChanges(etCustomGiftNum)
        observable.subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(t: CharSequence) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 6594, 0).isSupported) return
                AppMethodBeat.i(100350);
                tvSureGiftNum?.isEnabled = !TextUtils.isEmpty(t)
                AppMethodBeat.o(100350);
            }

        })
        AppMethodBeat.o(100358);
    }


    private fun parseNumber(content: String) = run {
        AppMethodBeat.i(100361);
        // Clamps the parsed value into 1..99999; for example "0" becomes 1, "250" stays 250 and
        // 123456 becomes 99999.
        var number = Integer.parseInt(content)

        if (number < 1) {
            number = 1
        } else if (number > 99999) {
            number = 99999
        }
        AppMethodBeat.o(100361);
        number
    }

    fun setNumberSelectListener(listener: NumberSelectListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6598, 4).isSupported) return
        AppMethodBeat.i(100360);
        this.listener = listener
        AppMethodBeat.o(100360);
    }

    companion object {

        fun newInstance(): GiftNumDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6593, 0)
            if (result.isSupported) return result.result as GiftNumDialog
            AppMethodBeat.i(100349);
            // Each instance gets an empty arguments Bundle.
            return GiftNumDialog().apply {
                arguments = Bundle()
                AppMethodBeat.o(100349);
            }
        }
    }

    /**
     * Receives the clamped count once, just before the dialog dismisses.
     */
    interface NumberSelectListener {
        fun onNumberSelected(number: Int)
    }

}

/*
 * Bottom-anchored dialog where the user enters a minimum and maximum price, seeded from the bounds
 * that newInstance puts in the arguments bundle. initView fills the two edit fields, wires
 * throttled click handlers for the cancel, confirm and outside-touch views, then starts the text
 * watchers. That order matters because each watcher's first emission sees the seeded text. Every
 * edit re-runs validateRange and checkRangeChanged, and setSureButtonEnabled keeps the last state
 * in lastEnabled, so styling changes only when that state flips. Confirming a valid range passes
 * both numbers to sureListener and closes the dialog.
 */
package com.ixrovio.streaming.room.giftcontainer.playwith

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SimpleObserver
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class PlayWithPriceFilterDialog : ManagedDialogFragment() {

    /**
     * Receives the confirmed (min, max). It is held only in this field, not in the arguments
     * bundle, and when it is null confirming just dismisses.
     */
    private var sureListener: ((Int, Int) -> Unit)? = null
    private var minValue: Int = 0
    /**
     * 0 and 99999 together mean the unfiltered range; checkRangeChanged and resetFields repeat the
     * same literals.
     */
    private var maxValue: Int = 99999
    /**
     * Null until setSureButtonEnabled first runs, so that first call always applies styling.
     */
    private var lastEnabled: Boolean? = null

    companion object {
        
        fun newInstance(minValue: Int, maxValue: Int, sureListener: ((Int, Int) -> Unit)?) : PlayWithPriceFilterDialog {
            // When the dispatcher reports the call as supported, its result replaces the body; the
            // same early-return guard opens most methods below.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(minValue, maxValue, sureListener), this, false, 2413, 0)
            if (result.isSupported) {
                return result.result as PlayWithPriceFilterDialog
            }
            AppMethodBeat.i(94834)
            val dialog = PlayWithPriceFilterDialog()
            dialog.sureListener = sureListener
            val bundle = Bundle()
            bundle.putInt("key_min_value", minValue)
            bundle.putInt("key_max_value", maxValue)
            dialog.arguments = bundle
            AppMethodBeat.o(94834)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_play_with_price_filter
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2419, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94854)
        
        // These fallbacks match the field defaults, so a missing bundle or key yields the range
        // 0..99999.
        minValue = arguments?.getInt("key_min_value", 0) ?: 0
        maxValue = arguments?.getInt("key_max_value", 99999) ?: 99999
        
        requireView().findViewById<AppCompatEditText>(R.id.pwpfMin).setText(minValue.toString())
        requireView().findViewById<AppCompatEditText>(R.id.pwpfMax).setText(maxValue.toString())
        
        // throttleFirst lets only the first click in each 500 ms window through, so a quick double
        // tap runs the handler once.
        addToComposite(RxView.clicks(requireView().findViewById<LuxButton>(R.id.pwpfCancel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(event: Any) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 2416, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(94846)
                // The setText calls in resetFields feed the text watchers, which then see 0 and
                // 99999 and pass false to setSureButtonEnabled.
                resetFields()
                AppMethodBeat.o(94846)
            }
        }))

        addToComposite(RxView.clicks(requireView().findViewById<LuxButton>(R.id.pwpfSure)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(event: Any) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 2417, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(94849)
                val min = requireView().findViewById<AppCompatEditText>(R.id.pwpfMin).text.toString().parseIntOrZero()
                val max = requireView().findViewById<AppCompatEditText>(R.id.pwpfMax).text.toString().parseIntOrZero()
                // Equal bounds are rejected too: min 100 with max 100 fails, shows the toast and
                // keeps the dialog open.
                if (validateRange(min, max)) {
                    YppTracker.trackClick("ElementId-HD33863D", "PageId-H89A69BG")
                    sureListener?.invoke(min, max)
                    dismiss()
                }
                AppMethodBeat.o(94849)
            }
        }))

        addToComposite(RxView.clicks(requireView().findViewById<View>(R.id.touchOutside)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(event: Any) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 2418, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(94852)
                dismiss()
                AppMethodBeat.o(94852)
            }
        }))

        // This must follow the setText calls above: textChanges emits the current text on
        // subscribe, so the initial button state reflects the seeded bounds.
        bindTextWatchers()
        
        YppTracker.trackClick("ElementId-287553E2", "PageId-H89A69BG")
        AppMethodBeat.o(94854)
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2419, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94860)
        super.onStart()
        // Stretching the window to MATCH_PARENT in both directions lets the layout, including the
        // touchOutside view, span the screen while getGravity keeps it bottom-anchored.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val params = window.attributes
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = params
            }
        }
        AppMethodBeat.o(94860)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(94877)
        super.onDestroyView()
        AppMethodBeat.o(94877)
    }

    private fun bindTextWatchers() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2419, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94857)
        // Each watcher reads both fields rather than using t alone, because a change on either
        // side can make the pair valid or invalid.
        RxTextView.textChanges(requireView().findViewById<AppCompatEditText>(R.id.pwpfMin)).subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(t: CharSequence) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 2414, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(94837)
                super.onNext(t)
                val min = requireView().findViewById<AppCompatEditText>(R.id.pwpfMin).text.toString().parseIntOrZero()
                val max = requireView().findViewById<AppCompatEditText>(R.id.pwpfMax).text.toString().parseIntOrZero()
                // The result is ignored here; the call is made for its toast, which fires on every
                // keystroke while min >= max, for example typing a max of 5 against a min of 100.
                validateRange(min, max)
                setSureButtonEnabled(checkRangeChanged(min, max))
                AppMethodBeat.o(94837)
            }
        })
        
        RxTextView.textChanges(requireView().findViewById<AppCompatEditText>(R.id.pwpfMax)).subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(t: CharSequence) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 2415, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(94841)
                super.onNext(t)
                val min = requireView().findViewById<AppCompatEditText>(R.id.pwpfMin).text.toString().parseIntOrZero()
                val max = requireView().findViewById<AppCompatEditText>(R.id.pwpfMax).text.toString().parseIntOrZero()
                validateRange(min, max)
                setSureButtonEnabled(checkRangeChanged(min, max))
                AppMethodBeat.o(94841)
            }
        })
        AppMethodBeat.o(94857)
    }

    private fun validateRange(minVal: Int, maxVal: Int): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(minVal, maxVal), this, false, 2419, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(94858)
        // The toast warns that the maximum must not be below the minimum, and the >= test makes
        // equal values fail as well.
        if (minVal >= maxVal) {
            ToastUtil.showToast("最高价不能低于最低价")
            AppMethodBeat.o(94858)
            return false
        }
        AppMethodBeat.o(94858)
        return true
    }

    private fun resetFields() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2419, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94855)
        requireView().findViewById<AppCompatEditText>(R.id.pwpfMin).setText("0")
        requireView().findViewById<AppCompatEditText>(R.id.pwpfMax).setText("99999")
        AppMethodBeat.o(94855)
    }

    /**
     * Returns false only when both values equal the defaults: (0, 99999) gives false, while (0,
     * 500) or (10, 99999) give true.
     */
    private fun checkRangeChanged(minVal: Int, maxVal: Int): Boolean {
        // 检查范围是否发生变化
        return minVal != 0 || maxVal != 99999
    }

    private fun setSureButtonEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(enabled), this, false, 2419, 5).isSupported) {
            return
        }
        AppMethodBeat.i(94862)
        // Skipping the restyle when the state is unchanged avoids resetting clickability and color
        // on every keystroke. The view changed is the one with id pwpfCancel: enabled uses lux_c40
        // and disabled uses white.
        if (lastEnabled != enabled) {
            requireView().findViewById<LuxButton>(R.id.pwpfCancel).apply {
                isClickable = enabled
                isEnabled = enabled
                setTextColor(ResourceUtil.getColor(if (enabled) R.color.lux_c40 else R.color.white))
            }
        }
        lastEnabled = enabled
        AppMethodBeat.o(94862)
    }
}

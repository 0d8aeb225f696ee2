/*
 * Inflates uc_view_my_create_live and forwards taps on myCreateLiveButton to a listener supplied
 * through setOnCreateClickListener. Taps are throttled on the main thread, and any that arrive
 * while no listener is set are dropped.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class MyCreateLiveView(context: Context, attributes: AttributeSet?) : FrameLayout(context, attributes) {
    private var clickDisposable: Disposable? = null
    private var onCreateClickListener: (() -> Unit)? = null

    init {
        AppMethodBeat.i(82669)
        LayoutInflater.from(context).inflate(R.layout.uc_view_my_create_live, this, true)
        // throttleFirst passes a click and then ignores further clicks for one second, so taps at
        // 0 s, 0.4 s and 1.2 s deliver only those at 0 s and 1.2 s.
        clickDisposable = RxView.clicks(findViewById<View>(R.id.myCreateLiveButton)).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy(onNext = {
            PatchDispatcher.dispatch(arrayOf(it), this, false, 8921, 0)?.isSupported?.takeIf { supported -> supported }?.run{return@subscribeBy}

            AppMethodBeat.i(82660)
            onCreateClickListener?.invoke()
            AppMethodBeat.o(82660)
        })
        AppMethodBeat.o(82669)
    }

    fun setOnCreateClickListener(listener: () -> Unit) {
        PatchDispatcher.dispatch(arrayOf(listener), this, false, 8922, 0)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82665)
        // This replaces any earlier listener. The subscription reads this field on each click, so
        // it can be set any time after construction.
        onCreateClickListener = listener
        AppMethodBeat.o(82665)
    }

}

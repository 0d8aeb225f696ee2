/*
 * Floating guess button that fills its parent, reports throttled taps on its icon, and can be
 * shown or hidden.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 猜猜乐悬浮按钮
 */
class GuessView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BasePartView(context, attrs, defStyleAttr) {


    /**
     * Inflates live_guess_view into this view and makes it match its parent in both directions.
     */
    init {
        apply {
            LayoutInflater.from(context).inflate(R.layout.live_guess_view, this)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }



    /**
     * throttleFirst passes the first tap and drops any others for one second on the main thread:
     * taps at 0, 400 and 1200 ms fire block at 0 and 1200 ms. Disposing the returned Disposable
     * ends the subscription.
     */
    fun setGuessViewClickListener(block: () -> Unit): Disposable =
            RxView.clicks(findViewById<ImageView>(R.id.ivGuessIcon)).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        block()
                    }

    fun hide(){
        // GONE also removes the view from layout, unlike INVISIBLE.
        visibility = View.GONE
    }

    fun show(){
        visibility = View.VISIBLE
    }
}

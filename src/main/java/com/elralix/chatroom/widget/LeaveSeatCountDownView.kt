/*
 * Plays a three-second leave-seat countdown overlay: startCountDown subscribes to a one-second
 * tick stream, and each tick either swaps in the next digit image through showCountDownImage or
 * hides the background. The single Disposable ties each run to the view, so a restart replaces the
 * running sequence and detaching from the window ends it. The overlay layout is inflated once in
 * init, so layoutBg and ivCountDown exist before any tick arrives.
 */
package com.elralix.chatroom.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.util.RxSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_leave_seat_count_down.*
import java.util.concurrent.TimeUnit

/**
 * Description:下麦倒计时
 */
class LeaveSeatCountDownView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(ctx, attrs, defStyleAttr) {

    /**
     * Held so onDetachedFromWindow can stop the ticks. A second startCountDown disposes the
     * earlier run before starting a new one.
     */
    var disposable: Disposable? = null

    init {
        AppMethodBeat.i(15142)
        View.inflate(context,R.layout.layout_leave_seat_count_down,this)
        AppMethodBeat.o(15142)
    }

    fun startCountDown() {
        AppMethodBeat.i(15140)
        disposable?.dispose()
        // intervalRange(1, 4, 0, 1, SECONDS) emits 1, 2, 3 and 4 at 0 s, 1 s, 2 s and 3 s, so the
        // digits 3, 2 and 1 each show for one second and the fourth tick hides the overlay.
        disposable = Flowable.intervalRange(1, 4, 0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.getIoMainTransformer())
                .subscribe {
                    AppMethodBeat.i(15138)
                    AppMethodBeat.i(15139)
                    when (it) {
                        1L -> {
                            layoutBg.visibility = View.VISIBLE
                            showCountDownImage(R.drawable.chatroom_leave_seat_count_down3)
                        }
                        2L -> {
                            showCountDownImage(R.drawable.chatroom_leave_seat_count_down2)
                        }
                        3L -> {
                            showCountDownImage(R.drawable.chatroom_leave_seat_count_down1)
                        }
                        else -> {
                            // Only the last value, 4, reaches this branch, which removes the
                            // overlay from layout.
                            layoutBg.visibility = View.GONE
                        }
                    }
                    AppMethodBeat.o(15139)
                    AppMethodBeat.o(15138)
                }
        AppMethodBeat.o(15140)
    }

    /**
     * 倒计时动画效果
     */
    fun showCountDownImage(resId: Int) {
        AppMethodBeat.i(15141)
        ivCountDown.setImageResource(resId)
        val animatorSet = AnimatorSet()
        // Each digit shrinks from 1.3x to normal size while fading in and then out. The 1000 ms
        // duration matches the tick period, so one digit has faded before the next one appears.
        val scaleAnimX = ObjectAnimator.ofFloat(ivCountDown, "scaleX", *floatArrayOf(1.3f, 1.0f))
        val scaleAnimY = ObjectAnimator.ofFloat(ivCountDown, "scaleY", *floatArrayOf(1.3f, 1.0f))
        val alphaAnim = ObjectAnimator.ofFloat(ivCountDown, "alpha", *floatArrayOf(0f, 1f, 0f))
        animatorSet.play(scaleAnimX).with(scaleAnimY).with(alphaAnim)
        animatorSet.setDuration(1000)
        animatorSet.start()
        AppMethodBeat.o(15141)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(15140)
        super.onDetachedFromWindow()
        disposable?.dispose()
        disposable = null
        AppMethodBeat.o(15140)
    }

}

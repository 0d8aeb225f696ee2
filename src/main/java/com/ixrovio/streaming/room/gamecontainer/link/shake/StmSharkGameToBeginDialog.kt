/*
 * Shows a countdown image from 10 down to 1 in the shark-game panel and closes the dialog when the
 * count reaches zero. bindViews resets countdown to 10 and shows the last drawable.
 * startAutoDismiss calls startCountdown, which subscribes to a one-second interval on the main
 * thread. Each tick lowers countdown and shows numberDrawables[countdown - 1], so the array index
 * is always one less than the number on screen. timerDisposable holds the subscription;
 * startCountdown, the zero case and dismissAndNotify each dispose it.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class StmSharkGameToBeginDialog : StmSharkGameViewDialog {

    private var timeNumView: YppImageView? = null
    private var timerDisposable: Disposable? = null

    /**
     * This is the number of seconds left; only values 1 to 10 map to a drawable, at index value -
     * 1.
     */
    private var countdown = 10

    constructor(panelViewGrounp: RelativeLayout?) : super(panelViewGrounp) {}

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_shark_game_panel_to_begin
    }

    override fun startAutoDismiss() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2151, 1).isSupported) {
            return
        }
        AppMethodBeat.i(92648)
        startCountdown()
        AppMethodBeat.o(92648)
    }

    override fun dismissAndNotify() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2151, 3).isSupported) {
            return
        }
        AppMethodBeat.i(92653)
        // Only the interval is stopped here; unlike the start dialog, no listener is called.
        timerDisposable?.dispose()
        AppMethodBeat.o(92653)
    }

    override fun bindViews() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2151, 0).isSupported) {
            return
        }
        AppMethodBeat.i(92646)
        // Because of this reset, every rebind starts again at 10, even if an earlier countdown was
        // cut short.
        countdown = 10
        timeNumView = contentView?.findViewById(R.id.timeNum)
        timeNumView?.loadResourceId(numberDrawables[countdown - 1])
        AppMethodBeat.o(92646)
    }

    // Ticks once per second, showing the remaining number and dismissing at zero
    fun startCountdown() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2151, 2).isSupported) {
            return
        }
        AppMethodBeat.i(92650)
        // The old subscription is disposed first so that two intervals never decrement countdown
        // together.
        timerDisposable?.dispose()
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // The disposable is stored here because subscribe with an Observer returns
                // nothing, so this callback is the only place to capture it.
                override fun onSubscribe(d: Disposable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(d), this, false, 2150, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(92635)
                    timerDisposable = d
                    AppMethodBeat.o(92635)
                }

                override fun onNext(t: Long) {
                    AppMethodBeat.i(92638)
                    onTick(t)
                    AppMethodBeat.o(92638)
                }

                fun onTick(t: Long) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2150, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(92636)
                    // Example: on the first tick, 10 becomes 9 and index 8 shows num9. On the
                    // tenth tick the count reaches 0, which disposes and dismisses before any
                    // lookup at index -1 could happen.
                    countdown--
                    if (countdown == 0) {
                        timerDisposable?.dispose()
                        dismiss()
                        AppMethodBeat.o(92636)
                        return
                    }
                    timeNumView?.loadResourceId(numberDrawables[countdown - 1])
                    AppMethodBeat.o(92636)
                }

                // An error ends the interval without calling dismiss, and this handler does
                // nothing else.
                override fun onError(e: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 2150, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(92640)
                    AppMethodBeat.o(92640)
                }

                override fun onComplete() {}
            })
        AppMethodBeat.o(92650)
    }

    companion object {
        /**
         * Index i holds the image for number i + 1, and both lookups depend on this order and on
         * the array having exactly ten entries.
         */
        val numberDrawables = intArrayOf(
            R.drawable.live_sharkgame_num1,
            R.drawable.live_sharkgame_num2,
            R.drawable.live_sharkgame_num3,
            R.drawable.live_sharkgame_num4,
            R.drawable.live_sharkgame_num5,
            R.drawable.live_sharkgame_num6,
            R.drawable.live_sharkgame_num7,
            R.drawable.live_sharkgame_num8,
            R.drawable.live_sharkgame_num9,
            R.drawable.live_sharkgame_num10
        )
    }
}

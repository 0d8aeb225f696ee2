/*
 * Shows a queued dialog with an image and a sign-in button that pulses in scale. newInstance
 * copies the image and scheme from the home-page info into the fragment arguments, and initView2
 * reads them back to load the image and, on a button click, to navigate. Clicks on both buttons
 * pass through throttled streams whose subscriptions go to retainDisposable. The pulse animator is
 * kept in a field so onDestroyView can cancel it. newInstance, initView2, both click handlers and
 * both helpers first call PatchDispatcher and skip their own body when it reports the call as
 * supported.
 */
package com.ixrovio.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.app.R
import com.ixrovio.data.response.NewWatchMiniHomePageInfo
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class NextDaySignDialog : BaseQueueDialogFragment() {

    /**
     * Holds the running pulse from startClickScaleAnim; it is null until that runs and is set back
     * to null in onDestroyView.
     */
    private var scaleAnimSet: AnimatorSet? = null


    companion object {
        /**
         * A null img or scheme is stored as an empty string, so both keys are always present in
         * the arguments. When the dispatch is supported, its result is returned as the dialog and
         * no Bundle is built.
         */
        fun newInstance(homeInfo: NewWatchMiniHomePageInfo): NextDaySignDialog {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(homeInfo), this, false, 232, 0)
            if (patchResult.isSupported) {
                return patchResult.result as NextDaySignDialog
            } else {
                AppMethodBeat.i(37672)
                val bundle = Bundle()
                bundle.putString("img", homeInfo.img ?: "")
                bundle.putString("scheme", homeInfo.scheme ?: "")
                val dialog = NextDaySignDialog()
                dialog.arguments = bundle
                AppMethodBeat.o(37672)
                return dialog
            }
        }

        init {
            AppMethodBeat.i(37701)
            AppMethodBeat.o(37701)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_next_day_sign
    }

    override fun initView2() {
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 235, 0).isSupported) {
            AppMethodBeat.i(37689)
            val signIngView = requireView().findViewById<YppImageView>(R.id.signImgBg)
            // Arguments are read with a safe call, so a dialog without arguments passes null here.
            signIngView.loadString(arguments?.getString("img"))
            val signText: TextView = requireView().findViewById<TextView>(R.id.signText)
            signText.setText("宝，你已签到 1 天")
            val signBtn: TextView = requireView().findViewById<TextView>(R.id.signBtn)
            // The pulse starts as soon as the view is set up, before any click.
            startClickScaleAnim(signBtn)

            // throttleFirst lets the first click through and drops others within the next 500 ms;
            // for example, taps at 0, 300 and 600 ms run the handler at 0 and 600 ms only.
            retainDisposable(
                RxView.clicks(requireView().findViewById(R.id.signBtn))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any) {
                            // Inside the anonymous Consumer, this refers to the Consumer and not
                            // to the dialog.
                            if (PatchDispatcher.dispatch(arrayOf(o), this, false, 233, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(37678)
                            YppTracker.trackClick(
                                "ElementId-B33D6E47",
                                "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d"
                            )
                            // Navigates with the scheme that newInstance stored, then closes the
                            // dialog.
                            RouterUtils.navigate(arguments?.getString("scheme"))
                            dismiss()
                            AppMethodBeat.o(37678)
                        }
                    })
            )


            retainDisposable(
                RxView.clicks(requireView().findViewById(R.id.signClose))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any) {
                            if (PatchDispatcher.dispatch(arrayOf(o), this, false, 234, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(37682)
                            dismiss()
                            AppMethodBeat.o(37682)
                        }
                    })
            )

            // This event is sent once each time initView2 runs, not on a click, and it uses a
            // different element id from the button handler.
            YppTracker.trackClick(
                "ElementId-2EF5HE5F",
                "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d"
            )
            AppMethodBeat.o(37689)
        }
    }

    /**
     * Tapping outside does not close the dialog; the signBtn and signClose handlers are the ones
     * here that call dismiss.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Hands the subscription to the base class through addDisposable. It returns the same object
     * so the call can wrap a subscribe chain inline.
     */
    fun retainDisposable(disposable: Disposable): Disposable {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 235, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable
        } else {
            AppMethodBeat.i(37697)
            addDisposable(disposable)
            AppMethodBeat.o(37697)
            return disposable
        }
    }

    fun startClickScaleAnim(view: View?) {
        if (!PatchDispatcher.dispatch(arrayOf(view), this, false, 235, 1).isSupported) {
            AppMethodBeat.i(37694)
            // Each axis goes from 1 to 1.1 and back to 1 in 1000 ms and repeats without end. For
            // example, a 100-px-wide button peaks at 110 px once per second.
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
            scaleX.repeatCount = ValueAnimator.INFINITE
            scaleX.duration = 1000
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)
            scaleY.repeatCount = ValueAnimator.INFINITE
            scaleY.duration = 1000
            val set = AnimatorSet()
            // Chaining play with with makes both axes start together, so the button grows evenly.
            set.play(scaleX)?.with(scaleY)
            set.start()
            scaleAnimSet = set
            AppMethodBeat.o(37694)
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37710)
        // The animators repeat forever, so they are cancelled before super to stop them driving a
        // view that is being torn down.
        scaleAnimSet?.cancel()
        scaleAnimSet = null
        super.onDestroyView()
        AppMethodBeat.o(37710)
    }
}

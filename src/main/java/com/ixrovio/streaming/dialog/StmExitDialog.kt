/*
 * Shows a confirm-to-exit dialog with a title, a close control and two buttons whose actions
 * belong to the caller. newInstance stores the title and the right-button label in arguments.
 * initView writes them into the layout and subscribes to clicks on the close control and on the
 * left and right buttons, each throttled to one event per second. Close dismisses the dialog,
 * while the left and right buttons only invoke leftClickListener and rightClickListener, so the
 * caller must set those and decide whether to dismiss. Each subscription is handed to
 * addToComposite from ManagedDialogFragment.
 */
package com.ixrovio.streaming.dialog

import android.os.Bundle
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class StmExitDialog : ManagedDialogFragment() {

    /**
     * The caller sets this after newInstance, and it receives this dialog so it can dismiss it.
     * While it is null, a left click does nothing and the dialog stays open.
     */
    var leftClickListener: ((BaseDialogFragment) -> Unit)? = null
    /**
     * Same contract for the right button, whose label comes from the right_btn argument.
     */
    var rightClickListener: ((BaseDialogFragment) -> Unit)? = null

    companion object {
        /**
         * Both strings are non-null here, so initView always finds them when the dialog is built
         * through this method. The left button's label is never passed in and comes from the
         * layout.
         */
        fun newInstance(
            title: String,
            rightBtn: String

        ): StmExitDialog {
            val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(title, rightBtn), this, false, 961, 0)
            if (dispatch.isSupported) {
                return dispatch.result as StmExitDialog
            }
            AppMethodBeat.i(64370);
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("right_btn", rightBtn)
            val fragment = StmExitDialog()
            fragment.arguments = bundle
            AppMethodBeat.o(64370);
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_exit
    }

    /**
     * Screen width minus 80dp. For example, a 1080px screen at density 3 gives 1080 − 240 = 840px.
     */
    override fun getDialogWidth(): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 965, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        AppMethodBeat.i(64396);
        val width = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(80f)
        AppMethodBeat.o(64396);
        return width
    }

    /**
     * Outside touches are reported as not cancelling, leaving the three controls as the way out.
     */
    override fun canceledOnTouchOutside() = false

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 965, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64402);
        // Text is replaced only when the argument exists; otherwise the layout's own text stays.
        arguments?.getString("title")?.let {
            requireView().findViewById<TextView>(R.id.exitTitle).text = it
        }

        arguments?.getString("right_btn")?.let {
            requireView().findViewById<LuxButton>(R.id.exitRight).text = it
        }

        val closeText = requireView().findViewById<TextView>(R.id.exitClose)
        IconFontUtils.applyIconFont(closeText)
        // throttleFirst on the main-thread scheduler passes the first click and drops any others
        // within the next second. Taps at 0ms and 400ms give one dismiss, and a third tap at
        // 1200ms gets through.
        addToComposite(
            RxView.clicks(requireView().findViewById<TextView>(R.id.exitClose))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    AppMethodBeat.i(64373);
                    if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 962, 0).isSupported) {
                        AppMethodBeat.i(64375);
                        dismiss()
                        AppMethodBeat.o(64375);
                    }
                    AppMethodBeat.o(64373);
                })

        )

        // The left button never dismisses on its own; it only forwards the click to
        // leftClickListener.
        addToComposite(
            RxView.clicks(requireView().findViewById<LuxButton>(R.id.exitLeft))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    AppMethodBeat.i(64379);
                    if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 963, 0).isSupported) {
                        AppMethodBeat.i(64381);
                        leftClickListener?.invoke(this@StmExitDialog)
                        AppMethodBeat.o(64381);
                    }
                    AppMethodBeat.o(64379);
                })
        )

        // Mirrors the left button for rightClickListener, with its own independent one-second
        // throttle.
        addToComposite(
            RxView.clicks(requireView().findViewById<LuxButton>(R.id.exitRight))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    AppMethodBeat.i(64386);
                    if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 964, 0).isSupported) {
                        AppMethodBeat.i(64388);
                        rightClickListener?.invoke(this@StmExitDialog)
                        AppMethodBeat.o(64388);
                    }
                    AppMethodBeat.o(64386);
                })
        )
        AppMethodBeat.o(64402);
    }


    override fun onDestroyView() {
        AppMethodBeat.i(64411);
        super.onDestroyView()
        AppMethodBeat.o(64411);
    }

}

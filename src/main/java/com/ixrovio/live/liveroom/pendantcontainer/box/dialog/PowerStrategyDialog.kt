/*
 * Shows a dialog that loads a web page and has one button that closes it. newInstance stores the
 * URL in the fragment arguments under "webUrl", and initView2 reads it back from there to load the
 * H5WebView. The dialog must therefore be built through newInstance for the page to get a URL.
 * Construction, view setup and the button click are each guarded by a PatchDispatcher check that
 * can take over the call. The dialog asks for centre gravity and answers false to the
 * outside-touch hook.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton

class PowerStrategyDialog:ManagedDialogFragment() {
    override fun getLayoutId(): Int {
       return R.layout.live_dialog_power_strategy
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                7004,
                0
            ).isSupported) {
            return
        } else {
            AppMethodBeat.i(101877)
            // Inside the anonymous listener, this is the listener object, so the listener rather
            // than the dialog is passed to the dispatcher. The dialog is dismissed only on the
            // normal path.
            requireView().findViewById<LuxButton>(R.id.btnRoger).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(v),
                            this,
                            false,
                            7003,
                            0
                        ).isSupported) {
                        return
                    } else {
                        AppMethodBeat.i(101876)
                        dismiss()
                        AppMethodBeat.o(101876)
                    }
                }
            })
            // arguments?.getString yields null when there are no arguments or no "webUrl" key.
            // That result goes through stringOrEmpty before it reaches loadUrl.
            val url = stringOrEmpty(arguments?.getString("webUrl"))
            requireView().findViewById<H5WebView>(R.id.powerWeb).loadUrl(url)

            // The rounded background goes on the container, so the web view and button sit inside
            // the styled area.
            requireView().findViewById<ConstraintLayout>(R.id.containerView)
                .easyBackgroundRadius(16f,R.color.lux_c12)
            AppMethodBeat.o(101877)
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(101881)
        super.onDestroyView()
        AppMethodBeat.o(101881)
    }

    override fun windowAnimations(): Int {
        return -1
    }
    companion object {
        fun newInstance(
            url: String): PowerStrategyDialog {
            val result = PatchDispatcher.dispatch(
                arrayOf(url),
                this,
                false,
                7002,
                0
            )
            if (result.isSupported) {
                // When the dispatcher takes over, its result is cast and returned, so it must be a
                // PowerStrategyDialog or the cast throws ClassCastException.
                return result.result as PowerStrategyDialog
            } else {
                AppMethodBeat.i(101875)
                val fragment = PowerStrategyDialog()
                val bundle = Bundle()
                bundle.putString("webUrl", url)
                fragment.arguments = bundle
                AppMethodBeat.o(101875)
                return fragment
            }
        }
    }
}

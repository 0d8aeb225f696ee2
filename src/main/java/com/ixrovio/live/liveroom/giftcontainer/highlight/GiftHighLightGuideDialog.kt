/*
 * Shows a guide layout in a dialog fragment that closes when its root view is tapped. The base
 * class takes its layout, window animation style and dim amount from the overridden getters.
 * initView2 wires up the tap. onStart runs the base start and then sizes the window height from
 * getDialogHeight.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.view.Window
import android.view.WindowManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.base.ScreenUtil

class GiftHighLightGuideDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): GiftHighLightGuideDialog {
            AppMethodBeat.i(100761)
            val giftHighLightGuideDialog = GiftHighLightGuideDialog()
            AppMethodBeat.o(100761)
            return giftHighLightGuideDialog
        }
    }

    private var cancelable: Boolean = true


    override fun getLayoutId(): Int {
        return R.layout.live_dialog_guide_gift_high_light
    }

    override fun windowAnimations(): Int {
        return R.style.LiveAlphaAnimation
    }

    override fun getDimAmount(): Float {
        return 0f
    }


    override fun initView2() {
        AppMethodBeat.i(100763)
        // A tap anywhere on the root view dismisses the guide.
        rootView?.setOnClickListener {
            dismiss()
        }
        AppMethodBeat.o(100763)
    }

    override fun getDialogHeight(): Int {
        AppMethodBeat.i(100765)
        // In landscape the height comes from getScreenWidth, otherwise from getScreenHeight.
        val height = when {
            this.isLandscape() -> ScreenUtil.getScreenWidth()
            else -> ScreenUtil.getScreenHeight()
        }
        AppMethodBeat.o(100765)
        return height
    }


    override fun onStart() {
        AppMethodBeat.i(100764)
        super.onStart()
        val window: Window? = dialog?.window
        var windowParams: WindowManager.LayoutParams? = window?.attributes
        // This runs after super.onStart, once the dialog window exists. Writing the attributes
        // back on the next line applies the new height. If the dialog or window is null, the safe
        // calls skip every step.
        windowParams?.height = getDialogHeight()
        window?.attributes = windowParams
        AppMethodBeat.o(100764)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(100769)
        super.onDestroyView()
        AppMethodBeat.o(100769)
    }


}

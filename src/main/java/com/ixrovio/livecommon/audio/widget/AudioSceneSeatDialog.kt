/*
 * Dialog with a 0.7 dim and a centered window animation. Tapping the rule text runs ruleCallback
 * and then dismisses the dialog. Tapping the root view just dismisses it. newInstance passes no
 * arguments.
 */
package com.ixrovio.livecommon.audio.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.livecommon_audio_scene_seat_dialog.*

class AudioSceneSeatDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.livecommon_audio_scene_seat_dialog

    override fun getDimAmount(): Float = 0.7f

    // Assign this before the dialog is shown; if it is null, the rule tap only dismisses.
    var ruleCallback: (() -> Unit)? = null

    override fun initView2() {
        AppMethodBeat.i(30281)
        tvRule.setOnClickListener {
            AppMethodBeat.i(30073)
            ruleCallback?.invoke()
            dismiss()
            AppMethodBeat.o(30073)
        }
        // Makes a tap anywhere on the dialog content close it.
        rootView.setOnClickListener {
            AppMethodBeat.i(30076)
            dismiss()
            AppMethodBeat.o(30076)
        }
        ivBg.loadResource(R.drawable.livecommon_audio_scene_dialog_bg)
        AppMethodBeat.o(30281)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(30286)
        super.onDestroyView()
        AppMethodBeat.o(30286)
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    companion object {
        fun newInstance(): AudioSceneSeatDialog {
            AppMethodBeat.i(30072)
            val fragment = AudioSceneSeatDialog()
            AppMethodBeat.o(30072)
            return fragment
        }
    }
}

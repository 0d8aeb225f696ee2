/*
 * Shows a dialog fragment for switching a room into intimate mode, with three clickable views
 * wired in initViews. The intro row opens a web page through RouterManager. The select-friend text
 * starts SelectIntimateUserActivity and then closes the dialog. The close icon only dismisses.
 * Each click handler performs its action first and then passes the clicked view to
 * AutoTrackerHelper. Instances come from newInstance, which takes no arguments.
 */
package com.elralix.chatroom.ui.intimateroom

import android.content.Intent
import android.widget.TextView
import android.widget.ImageView
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class SwitchIntimateModeDialog : BaseKotlinDialogFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_switch_intimate_mode
    }

    override fun getWindowSizeMode(): Int {
        // The meaning of mode 1 is defined by BaseKotlinDialogFragment.
        return 1
    }

    protected override fun initViews() {
        AppMethodBeat.i(14056)
        // The cast assumes tvRule is a TextView in the dialog layout; the icon typeface is applied
        // before any click listener is set.
        CommonUtils.applyIconTypeface(rootView.findViewById<View>(R.id.tvRule) as TextView)
        rootView.findViewById<View>(R.id.llIntimateModeIntro).setOnClickListener { v ->
            AppMethodBeat.i(14052)
            RouterManager.openRouterLink("https://h5.chatroom.example/pandora/904")
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(14052)
        }
        rootView.findViewById<View>(R.id.tvSelectFriend).setOnClickListener { v ->
            AppMethodBeat.i(14054)
            // The activity is started before dismiss, which reads the fragment's context while the
            // dialog is still attached.
            startActivity(Intent(context, SelectIntimateUserActivity::class.java))
            dismiss()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(14054)
        }
        rootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener { v ->
            AppMethodBeat.i(14055)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(14055)
        }
        AppMethodBeat.o(14056)
    }

    override fun onDestroyView() {
        // This only adds tracing around the base class teardown and releases nothing itself.
        AppMethodBeat.i(14056)
        super.onDestroyView()
        AppMethodBeat.o(14056)
    }

    companion object {
        /**
         * Callers get a bare instance with no arguments bundle, so the dialog needs no setup data.
         */
        fun newInstance(): SwitchIntimateModeDialog {
            AppMethodBeat.i(14051)
            val dialog = SwitchIntimateModeDialog()
            AppMethodBeat.o(14051)
            return dialog
        }

    }

    init {
        AppMethodBeat.i(14056)
        AppMethodBeat.o(14056)
    }
}

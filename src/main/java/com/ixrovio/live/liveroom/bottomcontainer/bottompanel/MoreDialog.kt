/*
 * Bottom-anchored dialog that offers message and share entries, plus an optional dot indicator.
 * newInstance stores the dot flag in the arguments, and initViews reads it back, sets the dot, and
 * wires both entries to the listener given through setClickListener. View lookups are cached per
 * id, and the cache is emptied in onDestroyView.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker

class MoreDialog : ManagedDialogFragment() {

    companion object {
        /**
         * The flag goes into the arguments so it survives fragment re-creation, and initViews
         * reads it back with false as the default.
         */
        fun newInstance(show: Boolean): MoreDialog {
            AppMethodBeat.i(2801)
            val fragment = MoreDialog()
            val bundle = Bundle()
            bundle.putBoolean("show", show)
            fragment.setArguments(bundle)
            AppMethodBeat.o(2801)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_more
    }

    private var clickListener: OnClickListener? = null

    fun setClickListener(onClickListener: OnClickListener) {
        AppMethodBeat.i(2804)
        clickListener = onClickListener
        AppMethodBeat.o(2804)
    }

    fun setMoreDotVisible(visible: Boolean) {
        AppMethodBeat.i(2805)
        // Before the fragment is added there is no view tree to update, so the call does nothing.
        if (!isAdded()) {
            AppMethodBeat.o(2805)
            return
        }
        if (visible) {
            (getViewById(R.id.vMoreDot))?.visibility = View.VISIBLE
        } else {
            (getViewById(R.id.vMoreDot))?.visibility = View.GONE
        }
        AppMethodBeat.o(2805)
    }

    override fun initViews() {
        AppMethodBeat.i(2806)
        val args = getArguments()
        val show = args?.getBoolean("show", false) ?: false
        setMoreDotVisible(show)

        (getViewById(R.id.llMsg) as RelativeLayout).setOnClickListener {
            // Each entry closes the dialog first, then calls the listener if one is set, then logs
            // the click. With no listener, only the dismissal and the logging happen.
            dismiss()
            clickListener?.onMessageClick()

            YppTracker.trackClickWithParams("ElementId-DE9C9GD2", "PageId-H89A69BG", null)
        }

        (getViewById(R.id.llShare) as LinearLayout).setOnClickListener {
            dismiss()
            clickListener?.onShareClick()

            YppTracker.trackClickWithParams("ElementId-D4CA35EE", "PageId-H89A69BG", null)
        }

        AppMethodBeat.o(2806)
    }

    interface OnClickListener {
        fun onShareClick() //分享
        fun onMessageClick()

    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        AppMethodBeat.i(2806)
        viewCache?.clear()
        AppMethodBeat.o(2806)
    }

    override fun getViewById(id: Int): View? {
        AppMethodBeat.i(2807)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            // With no root view, nothing is cached and null is returned after the apply block
            // closes the trace.
            val rootView = getView() ?: return null.apply { AppMethodBeat.o(2807) }
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(2807)
        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(2806)
        super.onDestroyView()
        // The old hierarchy is gone after this point, so cached views are dropped. Otherwise later
        // lookups would return views from the destroyed hierarchy.
        clearViewCache()
        AppMethodBeat.o(2806)
    }
}

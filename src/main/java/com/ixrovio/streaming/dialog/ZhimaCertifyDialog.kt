/*
 * Shows a dialog fragment three-quarters of the screen wide, with a help icon, a certify button
 * and a cancel button. Each button dismisses the dialog after its own action. setupViews wires the
 * buttons through getViewById, which caches lookups from the fragment's root view until
 * onDestroyView clears that cache. Any dismissal that reaches onDismiss then calls the optional
 * clickListener, so callers learn that the dialog closed whichever button was used.
 */
package com.ixrovio.streaming.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import java.util.HashMap

@PageId(name = "PageId-HC255B4G")
class ZhimaCertifyDialog : BaseDialogFragment() {

    /**
     * Optional. onDismiss reads it only at the moment of dismissal and skips it when null, so it
     * must be set before the dialog closes.
     */
    var clickListener: ZhimaCertifyDialogClickListener? = null
    /**
     * Created lazily on the first lookup. It maps view ids to views found in the current root
     * view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        AppMethodBeat.i(476)
        val stm_dialog_zhima_certify = R.layout.stm_dialog_zhima_certify
        AppMethodBeat.o(476)
        return stm_dialog_zhima_certify
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(476)
        // Integer division runs first, so the width rounds down: a 1080 px screen gives 1080 / 4 *
        // 3 = 810, and 1079 gives 269 * 3 = 807.
        val width = ScreenUtil.getScreenWidth() / 4 * 3
        AppMethodBeat.o(476)
        return width
    }

    override fun getDialogStyle(): Int {
        AppMethodBeat.i(476)
        val live_popup_dialog_animation = R.style.LivePopupDialogAnimation
        AppMethodBeat.o(476)
        return live_popup_dialog_animation
    }

    override fun setupViews() {
        AppMethodBeat.i(477)
        // The !! assumes the layout has this id and the root view already exists; otherwise
        // getViewById returns null and this line throws.
        val tvCertifyHelp = getViewById(R.id.ivCertifyHelp) as ImageView?
        tvCertifyHelp!!.setOnClickListener { clickedView ->
            AppMethodBeat.i(473)
            // The help URL is used directly as the ARouter path, whereas the certify button below
            // passes its URL as the url extra of a web page route.
            ARouter.getInstance().build(com.ixrovio.network.ApiConfig.getCertifyHelpUrl()).navigation()
            dismiss()
            AutoTrackerHelper.trackViewOnClick(clickedView)
            AppMethodBeat.o(473)
        }

        val toCertify = getViewById(R.id.tvCertify) as TextView?
        toCertify!!.setOnClickListener { clickedView ->
            AppMethodBeat.i(474)
            ARouter.getInstance().build("/webpage/entry").withString("url", com.ixrovio.network.ApiConfig.getIdentityUrl()).navigation()
            YppTracker.trackClick("ElementId-G74F98HA", null)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(clickedView)
            AppMethodBeat.o(474)
        }
        val tvCancel = getViewById(R.id.tvCancel) as TextView?
        tvCancel!!.setOnClickListener { clickedView ->
            AppMethodBeat.i(475)
            YppTracker.trackClick("ElementId-G528594E", null)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(clickedView)
            AppMethodBeat.o(475)
        }
        AppMethodBeat.o(477)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(478)
        super.onDismiss(dialog)
        // Runs after the superclass handling. Every button handler calls dismiss(), so the
        // listener also hears about those closings.
        if (null != clickListener) {
            clickListener!!.onDismissed()
        }
        AppMethodBeat.o(478)
    }

    fun clearViewCache() {
        AppMethodBeat.i(477)
        viewCache?.clear()
        AppMethodBeat.o(477)
    }

    fun getViewById(viewId: Int): View? {
        AppMethodBeat.i(479)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id that was not found before is looked up again on
        // each call.
        var view: View? = viewCache!![viewId]
        if (view == null) {
            // views are looked up in the fragment's root view, which is gone before onCreateView and after onDestroyView
            val rootView = this.view
            if (rootView == null) {
                AppMethodBeat.o(479)
                return null
            }
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(479)
        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(477)
        super.onDestroyView()
        // Clearing here drops views from the destroyed hierarchy, so a recreated view has its ids
        // looked up again in the new root.
        clearViewCache()
        AppMethodBeat.o(477)
    }

    interface ZhimaCertifyDialogClickListener {
        fun onDismissed()
    }

    companion object {

        /**
         * Takes no arguments and sets nothing; set clickListener on the returned dialog
         * separately.
         */
        fun newInstance(): ZhimaCertifyDialog {
            AppMethodBeat.i(472)
            val zhimaCertifyDialog = ZhimaCertifyDialog()
            AppMethodBeat.o(472)
            return zhimaCertifyDialog
        }
    }
}

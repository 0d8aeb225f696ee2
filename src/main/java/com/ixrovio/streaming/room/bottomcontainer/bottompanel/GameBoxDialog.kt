/*
 * Shows a bottom-anchored dialog that lists games by category, with an optional shop entrance and
 * an exception report entry. newInstance stores the categories in the arguments under
 * ADAPTER_DATA. initView hands the dialog to GameBoxSection, which reads those categories back and
 * fills the lists. The click listener is copied into the section once in initView, so
 * setItemClickListener has to be called before the view is created.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.LiveGameExceptionReportHelper
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.R
import com.velvatra.tracker.YppTracker

class GameBoxDialog : ManagedDialogFragment() {
    private var section: GameBoxSection? = null
    private var itemClickListener: GameBoxItemClickListener? = null

    companion object {
        fun newInstance(adapterData: ArrayList<GameCatBean>): GameBoxDialog {
            AppMethodBeat.i(76332)
            val dialogFragment = GameBoxDialog()
            val bundle = Bundle()
            // The key must match the one GameBoxSection reads, or neither list receives data.
            bundle.putParcelableArrayList("ADAPTER_DATA", adapterData)
            dialogFragment.arguments = bundle
            AppMethodBeat.o(76332)
            return dialogFragment
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_game_box
    }

    override fun initView() {
        AppMethodBeat.i(76385)
        section = GameBoxSection(this)
        // The listener is copied once here, so one set later never reaches the section.
        section?.itemClickListener = itemClickListener
        section?.setupAdapters()
        val entrance = Provider.instance.acquire(GameMallEntranceInfo::class.java)
        requireView().findViewById<LinearLayout>(R.id.layGameShop).run {
            // The entrance is hidden when no entrance info exists or its scheme is null or empty.
            visibleOrGone(!entrance?.scheme.isNullOrEmpty())
            setOnClickListener {
                AppMethodBeat.i(76344)
                if (!entrance?.scheme.isNullOrEmpty()) {
                    // The dialog is dismissed before navigation to the scheme is requested.
                    dismiss()
                    RouterUtils.navigate(entrance?.scheme.stringOrEmpty())
                }
                AppMethodBeat.o(76344)
            }
        }
        // The report view may be null here, and each disposable the helper passes back is
        // registered through addDisposable.
        LiveGameExceptionReportHelper.bindEntrance(view?.findViewById<TextView>(R.id.tvAbnormalReport),
                "PageId-4D5DFHCC", "ElementId-H7AHE4BH") {
            AppMethodBeat.i(76360)
            addDisposable(it)
            AppMethodBeat.o(76360)
        }
        // This is reported every time the view is set up, not on a tap.
        YppTracker.trackClick("ElementId-D3E9F6E4", "PageId-4D5DFHCC")
        AppMethodBeat.o(76385)
    }

    fun setItemClickListener(listener: GameBoxItemClickListener?) {
        this.itemClickListener = listener
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        AppMethodBeat.i(76396)
        super.onDestroyView()
        AppMethodBeat.o(76396)
    }
}

/*
 * Runs a timeline list with two row types. Type key 0 is drawn by a normal delegate and type key 1
 * by a highlight delegate, both created and registered once in init. The adapter passes shared
 * settings on to its delegates: setAvatarUrl writes the same URL into both delegates' source, and
 * a child-click listener goes to the base adapter and also to the highlight delegate.
 */
package com.ixrovio.usercenter.personal.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.personal.adapter.delegate.TimeLineHighLightDelegate
import com.ixrovio.usercenter.personal.adapter.delegate.TimeLineNormalDelegate
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import java.util.ArrayList

class TimeLineListAdapter(data: ArrayList<UcTimeLine>) : BaseMultiItemQuickAdapter<UcTimeLine, BaseViewHolder>(data) {

    /**
     * Kept as fields so later setters can reach the same instances registered in init.
     */
    private val normalDelegate: TimeLineNormalDelegate
    private val highLightDelegate: TimeLineHighLightDelegate

    init {
        AppMethodBeat.i(79191)
        normalDelegate = TimeLineNormalDelegate()
        highLightDelegate = TimeLineHighLightDelegate()
        // The keys 0 and 1 must match the item types the timeline data reports.
        addItemViewDelegate(0, normalDelegate)
        addItemViewDelegate(1, highLightDelegate)
        AppMethodBeat.o(79191)

    }

    /**
     * Only assigns the URL and starts no rebind, so rows already on screen change only when they
     * are bound again.
     */
    fun setAvatarUrl(avatarUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(avatarUrl), this, false, 8806, 1).isSupported) {
            return
        }
        AppMethodBeat.i(79190)
        normalDelegate.source = avatarUrl
        highLightDelegate.source = avatarUrl
        AppMethodBeat.o(79190)

    }

    /**
     * The listener is kept on the base adapter as usual and also handed to the highlight delegate,
     * so both hold the same listener.
     */
    override fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 8806, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79187)
        super.setOnItemChildClickListener(listener)
        highLightDelegate.childClickListener = listener
        AppMethodBeat.o(79187)

    }
}

/*
 * A full-size frame that inflates a list page and shows either an empty-state view or a
 * RecyclerView of AVLinkRecommend items through a LinkPKGameAdapter. Callers construct it, call
 * bindRecommends to supply the data and the invite click callback, and may call setCellPadding to
 * set the list's side padding.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.room.gamecontainer.link.adapter.LinkPKGameAdapter
import com.velvatra.avenger.base.PatchDispatcher

class LinkPageListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var noneView: LinearLayout?=null
    private var recyclerView: RecyclerView?=null
    var adapter: LinkPKGameAdapter?=null
    var onInviteListener: OnInviteListener?=null

    interface OnInviteListener{

    }

    init {
        AppMethodBeat.i(93110)
        LayoutInflater.from(context).inflate(R.layout.stm_dialog_av_link_pk_game_listpage,this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        noneView = findViewById(R.id.listNone)
        recyclerView = findViewById(R.id.list)
        AppMethodBeat.o(93110)
    }

    fun bindRecommends(data:List<AVLinkRecommend>?,inviteListener:LinkPKGameAdapter.InviteClickListener){
        // When dispatch reports isSupported, the method returns at once and none of the body below
        // runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, inviteListener), this, false, 2200, 1).isSupported) {
            return
        }
        AppMethodBeat.i(93108)
        // Null and empty lists both show the empty view, but the adapter below is still built with
        // the same data in either case.
        if (data.isNullOrEmpty()){
            noneView?.visibility = VISIBLE
            recyclerView?.visibility = GONE
        } else {
            noneView?.visibility = GONE
            recyclerView?.visibility = VISIBLE
        }
        // Each call builds a new adapter and drops the old one, so the invite listener must be
        // passed again on every bind.
        adapter = LinkPKGameAdapter(data)
        adapter?.bindToRecyclerView(recyclerView)
        recyclerView?.let { it.adapter = adapter }
        adapter?.inviteListener = inviteListener
        AppMethodBeat.o(93108)
    }

    fun setCellPadding(cellPadding:Int){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(cellPadding), this, false, 2200, 0).isSupported) {
            return
        }
        AppMethodBeat.i(93106)
        // Only left and right padding are set; top and bottom are forced to 0.
        recyclerView?.setPadding(cellPadding,0,cellPadding,0)
        AppMethodBeat.o(93106)
    }
}

/*
 * Shows competition entries in a RecyclerView, with the idPackUp button that hides or shows the
 * list. The init block inflates the layout and then wires the adapter, the item decoration and the
 * click handlers in setupViews. updateList marks the entry for the current live room as selected
 * before handing the list to the adapter. A tap on an item moves the selection to it and passes
 * the entry to the item callback. The toggle flips the expanded state and reports the new state
 * through the expanded callback. Both callbacks stay null until their setters run, and while null
 * they are skipped.
 */
package com.ixrovio.live.liveroom.pendantcontainer.competition

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.setVisible
import kotlinx.android.synthetic.main.live_competitionn_view.view.*

class LiveCompetitionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var adapter: LiveCompetitionAdapter? = null
    private var itemClickBlock: ((LiveCompetitionInfo) -> Unit)? = null
    private var expandedBlock: ((Boolean) -> Unit)? = null
    private var expanded = false

    init {
        AppMethodBeat.i(102018);
        // Starting as true means the first press of idPackUp takes the collapse branch.
        expanded = true
        // Inflation has to come before setupViews, because setupViews looks up rvCompetition and
        // idPackUp among the inflated children.
        inflate(context, R.layout.live_competitionn_view, this)
        setupViews()
        AppMethodBeat.o(102018);
    }

    fun setupViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7041, 3).isSupported) {
            return
        }
        AppMethodBeat.i(102017);
        rvCompetition.setHasFixedSize(true)
        adapter = LiveCompetitionAdapter().apply {
            setOnItemClickListener { _, _, position ->
                AppMethodBeat.i(102012);
                // The listener reads the view's adapter field and casts the item to a nullable
                // type, so a null item ignores the click.
                val data = adapter?.getItem(position) as LiveCompetitionInfo?
                if (data != null) {
                    // move the selection from the last selected item to the clicked one
                    val selectedIndex = adapter?.data?.indexOfLast { it.select } ?: -1
                    adapter?.updateSelection(selectedIndex, position)
                    itemClickBlock?.invoke(data)
                }
                AppMethodBeat.o(102012);
            }
        }
        rvCompetition.addItemDecoration(LiveCompetitionItemDecoration())
        rvCompetition.adapter = adapter
        idPackUp.setOnClickListener {
            AppMethodBeat.i(102013);
            if (expanded) {
                rvCompetition.setVisible(false)
                idPackUp.setContentText("更多视角")
                idPackUp.background = getResDrawable(R.drawable.live_competition_pack_up_bg)
                idPackUp.setIconFontContent(R.string.llux_xe747)
            } else {
                idPackUp.setIconFontContent(R.string.live_icfont_arrow_top)
                idPackUp.setContentText("收起")
                idPackUp.background = getResDrawable(R.drawable.live_competition_unfold_bg)
                rvCompetition.setVisible(true)
            }
            // The flip comes after the UI change, so the callback receives the new state: false
            // after collapsing and true after expanding.
            expanded = !expanded
            expandedBlock?.invoke(expanded)
            AppMethodBeat.o(102013);
        }
        AppMethodBeat.o(102017);
    }

    fun setOnExpandedBlock(block: (Boolean) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(block), this, false, 7041, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102015);
        expandedBlock = block
        AppMethodBeat.o(102015);
    }

    public fun setOnItemClickListener(block: (LiveCompetitionInfo) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(block), this, false, 7041, 2).isSupported) {
            return
        }
        AppMethodBeat.i(102016);
        itemClickBlock = block
        AppMethodBeat.o(102016);
    }

    public fun updateList(list: List<LiveCompetitionInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 7041, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102014);
        // mark the entry of the current live room as selected
        list?.find { it.liveRoomId == LiveRepository.instanceLazy.liveRoomId }?.select = true
        adapter?.submitList(list)
        AppMethodBeat.o(102014);
    }

}

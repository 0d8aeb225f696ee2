/*
 * Wires two game lists inside the dialog's view, a main box and an other box, and fills them from
 * the categories stored in the dialog's arguments. setupAdapters must run after the view exists,
 * because every lookup goes through dialog.view and a missing view is skipped silently. A tap
 * forwards the game's scene and item to itemClickListener and then dismisses the dialog.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R

class GameBoxSection(val dialog: ManagedDialogFragment) {
    private var gameAdapter: GameBoxAdapter? = null
    private var otherAdapter: GameBoxAdapter? = null
    /**
     * The listener is read inside the click lambdas at tap time, so one assigned after
     * setupAdapters still receives clicks.
     */
    var itemClickListener: GameBoxItemClickListener? = null

    fun reset() {

    }

    fun setupAdapters() {
        AppMethodBeat.i(76430)
        gameAdapter = GameBoxAdapter()
        otherAdapter = GameBoxAdapter()
        dialog.view?.findViewById<RecyclerView>(R.id.rlvGameOtherBox)?.let { recyclerView ->
            otherAdapter?.bindToRecyclerView(recyclerView)
            // A tapped item whose scene is null is not forwarded, but the dialog is still
            // dismissed.
            otherAdapter?.setOnItemClickListener { adapter, view, position ->
                AppMethodBeat.i(76410)
                (otherAdapter?.getItem(position) as GameBean?)?.gameInfo?.scene?.run {
                    itemClickListener?.onItemClick(this, otherAdapter?.getItem(position) as GameBean?)
                }
                dialog.dismiss()
                AppMethodBeat.o(76410)
            }
        }

        dialog.view?.findViewById<RecyclerView>(R.id.rlvGameBox)?.let { recyclerView ->
            gameAdapter?.bindToRecyclerView(recyclerView)
            gameAdapter?.setOnItemClickListener { adapter, view, position ->
                AppMethodBeat.i(76417)
                (gameAdapter?.getItem(position) as GameBean?)?.gameInfo?.scene?.run {
                    itemClickListener?.onItemClick(this, gameAdapter?.getItem(position) as GameBean?)
                }
                dialog.dismiss()
                AppMethodBeat.o(76417)
            }
        }

        // This is null when the key is absent, and requireArguments throws if the dialog has no
        // arguments at all.
        val list = dialog.requireArguments().getParcelableArrayList<GameCatBean>("ADAPTER_DATA")

        val other: GameCatBean?
        val game: GameCatBean?

        // The first category fills the main box, an optional second one the "other" box
        if(list?.size == 2) {
            other = list[1]
            game = list[0]
        } else if(list?.size == 1) {
            game = list[0]
            other = null
        } else {
            // This branch is reached for null, empty or longer lists, so with three categories
            // neither adapter receives data.
            other = null
            game = null
        }


        // A container becomes visible only for a non-empty list, and otherwise its layout
        // visibility is left unchanged.
        if (!other?.gameList.isNullOrEmpty()) {
            dialog.view?.findViewById<LinearLayout>(R.id.ll_other_game_box)?.visibility =
                View.VISIBLE
            otherAdapter?.setNewData(other?.gameList as List<Any>?)
            // Only the other box gets a title from its category here.
            dialog.view?.findViewById<TextView>(R.id.titleOther)?.text = other?.displayName
        }

        if (!game?.gameList.isNullOrEmpty()) {
            dialog.view?.findViewById<LinearLayout>(R.id.ll_game_box)?.visibility = View.VISIBLE
            gameAdapter?.setNewData(game?.gameList as List<Any>?)
        }

        AppMethodBeat.o(76430)
    }

}

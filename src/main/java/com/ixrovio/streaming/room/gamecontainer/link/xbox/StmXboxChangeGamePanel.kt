/*
 * Shows a bottom-sheet dialog that lists the games carried in an AVLinkGames argument and reports
 * the tapped game's SudGameConfig. Callers build it with newInstance so that initView can read the
 * games back from the arguments, then register a handler through setOnGameSelected before the user
 * taps. A tap looks up the item by position, passes its config to the handler and closes the
 * dialog. Dismissing the dialog clears both the adapter and the handler.
 */
package com.ixrovio.streaming.room.gamecontainer.link.xbox

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkGames
import com.ixrovio.streaming.data.bean.MultiSudGameData
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.getColor

class StmXboxChangeGamePanel : BaseDialogFragment() {

    /**
     * Invoked at most once per tap and set to null in onDismiss, so a handler registered on an
     * earlier instance is never kept by this one.
     */
    private var onGameSelected: ((SudGameConfig) -> Unit)? = null

    private var adapter: ItemAdapter? = null

    companion object {
        /**
         * The "game_data" key must match the one read in initView, or the panel opens with an
         * empty list.
         */
        fun newInstance(game: AVLinkGames): StmXboxChangeGamePanel {
            val panel = StmXboxChangeGamePanel()
            panel.arguments = Bundle().apply {
                putParcelable("game_data", game)
            }
            return panel
        }
    }

    override fun getLayoutId(): Int = R.layout.stm_xbox_change_game

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        // Round only the two top corners of the bottom sheet
        requireView().findViewById<ConstraintLayout>(R.id.container).background = LuxShapeBuilder()
            .corner(0, 16f.dp()).corner(1, 16f.dp())
            .solid(getColor(R.color.lux_c12)).build()

        val gameData = arguments?.getParcelable<AVLinkGames>("game_data")
        // With no argument or no game list, initView returns before an adapter exists, so the
        // RecyclerView stays empty.
        val list = gameData?.sudGameList ?: return
        adapter = ItemAdapter(R.layout.stm_xbox_change_game_item).apply {
            setOnItemClickListener { _, _, position ->
                val item = list[position] as MultiSudGameData
                // Items with no gameInfo or config ignore the tap and leave the dialog open.
                val config = item.gameInfo?.sudGameConfig ?: return@setOnItemClickListener
                onGameSelected?.invoke(config)
                dismiss()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvGameList).adapter = adapter
        adapter?.setNewData(list)
    }

    fun setOnGameSelected(block: (SudGameConfig) -> Unit) {
        this.onGameSelected = block
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        adapter = null
        onGameSelected = null
    }

    inner class ItemAdapter(@LayoutRes layout: Int) :
        BaseQuickAdapter<MultiSudGameData, BaseViewHolder>(layout) {
        /**
         * Null items are skipped by bindItem, which leaves the recycled row's old icon and name in
         * place.
         */
        override fun convert(holder: BaseViewHolder, item: MultiSudGameData?) {
            bindItem(holder, item)
        }

        fun bindItem(holder: BaseViewHolder, item: MultiSudGameData?) {
            item ?: return
            holder.itemView.findViewById<YppImageView>(R.id.ivGameIcon)
                .loadString(item.gameInfo?.icon)
            holder.itemView.findViewById<TextView>(R.id.tvGameName).text =
                item.gameInfo?.name
        }
    }
}

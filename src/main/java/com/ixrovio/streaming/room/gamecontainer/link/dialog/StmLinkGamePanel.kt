/*
 * Bottom-anchored panel that lists link games in a grid and reports the user's choice back to the
 * caller. newInstance stores an AVLinkGames in the arguments. initView reads it back, flattens it
 * into the adapter's list and sizes each cell by item type. A row tap on an AVLinkGame goes to the
 * setOnGameSelected callback, and a row tap on a MultiSudGameData goes to setOnSudGameSelected. A
 * tap on a row's icon child may open that game's rule page. Callbacks must be set before taps
 * happen, and both are cleared on dismiss.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkGame
import com.ixrovio.streaming.data.bean.AVLinkGames
import com.ixrovio.streaming.data.bean.MultiSudGameData
import com.ixrovio.streaming.room.gamecontainer.link.adapter.StmLinkGameAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.stm_dialog_link_game.*

class StmLinkGamePanel : ManagedDialogFragment() {

    // Set by the host after creation; while it is null, taps on plain games are silently dropped.
    private var onGameSelected: ((AVLinkGame) -> Unit)? = null

    private var onSudGameSelected: ((SudGameConfig) -> Unit)? = null

    companion object {


        /**
         * The key "link_game" must match the one read in initView, or the panel shows no games.
         */
        fun newInstance(game: AVLinkGames): StmLinkGamePanel {
            return StmLinkGamePanel().apply {
                arguments = Bundle().apply {
                    putParcelable("link_game", game)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.stm_dialog_link_game
    override fun getGravity() = Gravity.BOTTOM

    override fun getDimAmount() = 0F

    override fun initView() {
        // Without an attached activity or the argument, the list gets no adapter, so no games
        // appear.
        val ctx = activity ?: return
        val game = arguments?.getParcelable<AVLinkGames>("link_game") ?: return
        val gameList = StmLinkGameAdapter.flattenGames(game)

        //创建RecyclerView
        val layoutManager = GridLayoutManager(ctx, 15)
        // The grid has fifteen spans per row. Type 241 takes 5, so three fit in a row; type 242
        // takes 3, so five fit; anything else fills the whole row. It indexes gameList by
        // position, which lines up because the same list backs the adapter.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = gameList[position]
                return when (item.itemType) {
                    241 -> 5
                    242 -> 3
                    else -> 15
                }
            }
        })
        rvLinkPlayType.layoutManager = layoutManager
        val adapter = StmLinkGameAdapter(gameList)

        // Child clicks only matter for AVLinkGame items whose ruleUse() is true; other item kinds
        // are ignored here.
        adapter.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = (adapter.getItem(position) as? AVLinkGame) ?: return
                if (item.ruleUse()) {
                    openRuleUrl(view, item)
                }
            }
        })

        // Whole-row taps are routed by the item's runtime class; items of any other class do
        // nothing.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.getItem(position)
                if (data is AVLinkGame) {
                    notifyGameSelected(data)
                } else if (data is MultiSudGameData) {
                    notifySudGameSelected(data)
                }
            }
        })
        rvLinkPlayType.adapter = adapter

        containerView.easyRoundView(R.dimen.qb_px_16)
    }

    // Acts only for the tvLinkPlayIcon child with a non-empty ruleUrl: it opens the web route with
    // that URL, then logs the click tagged with the game name.
    private fun openRuleUrl(view: View, item: AVLinkGame) {
        when(view.id) {
            R.id.tvLinkPlayIcon -> {
                if(!item.ruleUrl.isNullOrEmpty()) {
                    ARouter.getInstance().build("/webpage/entry").withString("url", item.ruleUrl).navigation()
                    //点击连麦规则
                    YppTracker.trackClickWithParams("ElementId-D3FGH4DB", "PageId-4D5DFHCC", mapOf("btnType" to item.name.stringOrEmpty()))
                }
            }
        }
    }

    private fun notifyGameSelected(item: AVLinkGame) {
        onGameSelected?.invoke(item)
    }

    // Items without gameInfo or without a sudGameConfig stop here, before the callback is reached.
    private fun notifySudGameSelected(itemData: MultiSudGameData) {
        val bean = itemData.gameInfo?.sudGameConfig ?: return
        onSudGameSelected?.invoke(bean)
    }

    fun setOnGameSelected(block: (AVLinkGame) -> Unit) {
        onGameSelected = block
    }

    fun setOnSudGameSelected(block: (SudGameConfig) -> Unit) {
        onSudGameSelected = block
    }

    // Clearing both callbacks before the base dismiss releases the host's lambdas, so the
    // dismissed panel no longer holds them.
    override fun onDismiss(dialog: DialogInterface) {
        onGameSelected = null
        onSudGameSelected = null
        super.onDismiss(dialog)
    }

    override fun getPriorityOverride(): Int {
        return 15
    }

}

/*
 * A bottom-sheet dialog lets the user swap the gift used for one play type, or pick a "none" entry
 * that removes it. newInstance packs the gift list and the gift being edited into the arguments,
 * and initView reads them back. It adds the none entry when needed, marks the starting choice and
 * binds the adapter. The select flag on each item is the single record of the choice: clicks flip
 * it through updateSelection, and the adapter reads it to run or pause each row's background.
 * Confirm passes the stored choice to whichever callback the caller set through the two setters.
 */
package com.ixrovio.streaming.room.giftcontainer.playwith

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftItemBackgroundView
import com.ixrovio.live.utils.LiveDrawableHelper
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.previewcontainer.upscore.UpScoreGift
import com.ixrovio.streaming.room.previewcontainer.upscore.UpScoreGiftList
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.formatString
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import kotlinx.android.synthetic.main.stm_dialog_choose_gift.*

class PlayWithChooseGiftDialog : ManagedDialogFragment() {

    // Called on confirm with the chosen list item, after its playType has been overwritten with
    // the edited gift's playType.
    private var selectGiftBlock: ((UpScoreGift) -> Unit)? = null
    // Called on confirm with the edited gift's playType when the none entry is the choice.
    private var deleteBlock: ((Int) -> Unit)? = null
    // Mirrors the item whose select flag is true; it is set by selectInitialGift and by each
    // click, and read only when confirm is tapped.
    private var selectedGift: UpScoreGift? = null

    override fun getLayoutId() = R.layout.stm_dialog_choose_gift

    override fun getPriorityOverride() = 6

    override fun getGravity() = Gravity.BOTTOM

    override fun initView() {
        AppMethodBeat.i(94818)
        val updateGift = arguments?.getParcelable<UpScoreGift>("updateScoreGift")
        val giftList = arguments?.getParcelable<UpScoreGiftList>("PlayWithChooseGift")?.giftList
        // If either argument is missing or the list is empty, the method returns before any
        // listener or adapter is attached.
        if (updateGift == null || giftList.isNullOrEmpty()) {
            // Every AppMethodBeat.i in this class is matched by an o call with the same number on
            // each exit path, including this early return.
            AppMethodBeat.o(94818)
            return
        }
        llChooseGift.background = LiveDrawableHelper.createTopRoundedBackground()
        tvCancel.setOnClickListener {
            AppMethodBeat.i(94805)
            dismiss()
            AppMethodBeat.o(94805)
        }
        tvConfirm.setOnClickListener {
            AppMethodBeat.i(94807)
            val selectGift = selectedGift
            if (selectGift != null) {
                // With the list none, A, B and none chosen, only deleteBlock runs; choosing B sets
                // B.playType to the edited gift's type and hands B to selectGiftBlock.
                if (selectGift.none) {
                    deleteBlock?.invoke(updateGift.playType)
                } else {
                    selectGift.playType = updateGift.playType
                    selectGiftBlock?.invoke(selectGift)
                }
            }
            // Dismisses in every case, so confirming with no choice or with no callback set just
            // closes the dialog.
            dismiss()
            AppMethodBeat.o(94807)
        }
        // Runs before the adapter is built, so the prepended none entry and the first select flag
        // are already in the list the adapter shows.
        selectInitialGift(giftList, updateGift)
        val adapter = ChooseGiftAdapter(giftList)
        adapter.setOnItemClickListener { _, _, position ->
            AppMethodBeat.i(94803)
            // Finds the old choice from the flags rather than a stored index, because the flags
            // are what bindGift draws; -1 means no row was selected. Tapping B while A is selected
            // in none, A, B gives updateSelection(1, 2).
            var selected = -1
            for ((i, data) in adapter.data.withIndex()) {
                if (data.select) {
                    selected = i
                    break
                }
            }
            adapter.updateSelection(selected, position)
            selectedGift = adapter.getItem(position)
            AppMethodBeat.o(94803)
        }
        adapter.bindToRecyclerView(rvGift)
        with(rvGift) {
            addItemDecoration(LuxItemDecoration(4, 5f.dp, 2f.dp))
            this.adapter = adapter
        }
        tvPlayTypeTitle.text = formatString(R.string.stm_play_with_choose_gift, updateGift.playTypeName.stringOrEmpty())
        AppMethodBeat.o(94818)
    }

    // Prepends a "none" entry for optional gifts and marks the current gift as selected,
    // falling back to the first entry when it is not in the list.
    fun selectInitialGift(giftList: MutableList<UpScoreGift>,
                          updateGift: UpScoreGift) {
        AppMethodBeat.i(94820)
        if (!updateGift.mustFillIn()) {
            giftList.add(0, UpScoreGift(none = true))
        }
        // If the edited gift's poolId sits at index 2 after the prepend, that row is selected; if
        // no poolId matches, index 0 is chosen instead, which is the none entry when one was
        // added.
        val index = giftList.indexOfFirst { it.poolId == updateGift.poolId }
        if (-1 == index) {
            giftList.getOrNull(0)?.select = true
            selectedGift = giftList.getOrNull(0)
        } else {
            giftList.getOrNull(index)?.select = true
            selectedGift = giftList.getOrNull(index)
        }
        AppMethodBeat.o(94820)
    }

    fun setSelectGiftBlock(selectGiftBlock: (UpScoreGift) -> Unit) {
        AppMethodBeat.i(94811)
        this.selectGiftBlock = selectGiftBlock
        AppMethodBeat.o(94811)
    }

    fun setDeleteBlock(deleteBlock: (Int) -> Unit) {
        AppMethodBeat.i(94813)
        this.deleteBlock = deleteBlock
        AppMethodBeat.o(94813)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(94832)
        super.onDestroyView()
        AppMethodBeat.o(94832)
    }

    inner class ChooseGiftAdapter(data: List<UpScoreGift>) :
            BaseQuickAdapter<UpScoreGift, BaseViewHolder>(R.layout.stm_item_choose_gift, data) {

        override fun convert(holder: BaseViewHolder, item: UpScoreGift) {
            AppMethodBeat.i(94788)
            bindGift(holder, item)
            AppMethodBeat.o(94788)
        }

        fun bindGift(holder: BaseViewHolder, item: UpScoreGift) {
            AppMethodBeat.i(94786)
            val gift = item
            if (gift.none) {
                // The none entry uses a fixed icon and label and hides the price, since it carries
                // no gift data.
                holder.itemView.findViewById<YppImageView>(R.id.ivGiftImg).loadResourceId(R.drawable.stm_up_score_gift_none_icon)
                holder.itemView.findViewById<TextView>(R.id.tvGiftName).text = "\u65e0"
                holder.itemView.findViewById<IconFontDrawableView>(R.id.tvGiftPrice).visibleOrGone(false)
            } else {
                holder.itemView.findViewById<YppImageView>(R.id.ivGiftImg).loadString(gift.giftImg)
                holder.itemView.findViewById<TextView>(R.id.tvGiftName).text = gift.giftName
                holder.itemView.findViewById<IconFontDrawableView>(R.id.tvGiftPrice).visibleOrGone(true)
                holder.itemView.findViewById<IconFontDrawableView>(R.id.tvGiftPrice).setContentText(gift.price.toString().stringOrEmpty())
            }
            // Both branches set the state because holders are recycled, and a holder reused from a
            // selected row must stop its background.
            if (gift.select) {
                holder.itemView.findViewById<GiftItemBackgroundView>(R.id.upScoreItemBg).resume()
            } else {
                holder.itemView.findViewById<GiftItemBackgroundView>(R.id.upScoreItemBg).pause()
            }
            AppMethodBeat.o(94786)
        }

        fun updateSelection(lastSelectIndex: Int, currentSelectIndex: Int) {
            AppMethodBeat.i(94784)
            // Tapping the selected row passes the same index twice: the flag is cleared, then set
            // again, so the row stays selected.
            if (-1 != lastSelectIndex) {
                data.getOrNull(lastSelectIndex)?.select = false
                notifyItemChanged(lastSelectIndex)
            }
            if (-1 != currentSelectIndex) {
                data.getOrNull(currentSelectIndex)?.select = true
                notifyItemChanged(currentSelectIndex)
            }
            AppMethodBeat.o(94784)
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            AppMethodBeat.i(94790)
            super.onViewAttachedToWindow(holder)
            // The row's position is read from the RecyclerView, so the check follows the current
            // data rather than when the holder was bound.
            val gift = getItem(recyclerView.getChildAdapterPosition(holder.itemView))
            if (gift?.select.booleanOrFalse) {
                holder.itemView.findViewById<GiftItemBackgroundView>(R.id.upScoreItemBg)?.resume()
            }
            AppMethodBeat.o(94790)
        }

        override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
            AppMethodBeat.i(94794)
            super.onViewDetachedFromWindow(holder)
            // Pauses without checking the flag, so rows scrolled off screen stop their background
            // whether or not they are selected.
            holder.itemView.findViewById<GiftItemBackgroundView>(R.id.upScoreItemBg)?.pause()
            AppMethodBeat.o(94794)
        }
    }

    companion object {
        /**
         * The two keys must match the ones initView reads, or the dialog opens without wiring
         * anything.
         */
        fun newInstance(data: UpScoreGiftList, upScoreGift: UpScoreGift): PlayWithChooseGiftDialog {
            AppMethodBeat.i(94800)
            val fragment = PlayWithChooseGiftDialog()
            fragment.arguments = Bundle().apply {
                putParcelable("PlayWithChooseGift", data)
                putParcelable("updateScoreGift", upScoreGift)
            }
            AppMethodBeat.o(94800)
            return fragment
        }
    }
}

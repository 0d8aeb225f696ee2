/*
 * Shows a panel listing the seats chosen to receive a reward, with a count and a select-all
 * toggle. The host calls updateData with a select state and a seat list. The state is stored on
 * ivSelectAll's tag, and the click handler set in setSelectAllBlock reads it back, so the callback
 * reflects the last state passed in. Clicks on select-all and on close are handed to blocks the
 * host registers.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.stringOf
import kotlinx.android.synthetic.main.live_multi_link_reward_guide_item.view.*
import kotlinx.android.synthetic.main.live_multi_link_reward_guide_view.view.*

/**
 *
 * @Description 选择打赏主播的引导视图
 */
class LiveMultiLinkRewardGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {

    private val rewardAdapter = RewardAnchorAdapter()

    init {
        View.inflate(context, R.layout.live_multi_link_reward_guide_view, this)
        // Marks the panel clickable so touches on its empty areas are consumed here instead of
        // reaching views beneath it.
        isClickable = true
        setupRecyclerView()
        applyBackground()
        IconFontUtils.applyIconFontRes(tvCloseRewardGuide, R.string.live_icfont_down_up)
    }

    private fun applyBackground() {
        background = drawableOf(R.drawable.live_multi_link_reward_guide_bg)
    }

    private fun setupRecyclerView() {
        rvSelectReward.setHasFixedSize(true)
        rvSelectReward.adapter = rewardAdapter
    }

    fun setSelectAllBlock(block: (Boolean) -> Unit) {
        // Passes true unless the last state given to updateSelectState was 2. A fully selected
        // toggle therefore asks to clear, while state 0, state 1 or no state yet asks to select
        // all.
        clSelectAll.setOnClickListener { block(ivSelectAll?.tag != 2) }
    }

    fun updateData(selectState: Int, seats: List<LinkMultiSeatModel>?) {
        // A null list leaves the panel as it was, including the select-all state.
        seats?.let {
            // Keeps only seats whose select flag resolves to true through booleanOrFalse and
            // orders them by seat number. For seats 3 (selected), 1 (selected) and 2 (select
            // null), the list shows 1 then 3 and the count reads 2.
            val rewardAnchors = seats.filter { it.select.booleanOrFalse() }.sortedBy { it.seatNumber }
            updateSelectState(selectState)
            rewardAdapter.setNewData(rewardAnchors)
            tvRewardCount.text = stringOf(R.string.live_reward_anchor_count, rewardAnchors.size)
        }
    }

    private fun updateSelectState(selectState: Int) {
        // The tag must be written here because setSelectAllBlock's listener decides what to
        // request from it.
        ivSelectAll?.tag = selectState
        // States 0 and 1 both show the unselected icon, with 1 at half opacity. Any value other
        // than 0, 1 or 2 only updates the tag and leaves the icon and alpha unchanged.
        when(selectState) {
            0 -> {
                clSelectAll.alpha = 1f
                ivSelectAll.setImageResource(R.drawable.live_multi_link_rward_no_select_icon)
            }
            1 -> {
                clSelectAll.alpha = 0.5f
                ivSelectAll.setImageResource(R.drawable.live_multi_link_rward_no_select_icon)
            }
            2 -> {
                clSelectAll.alpha = 1f
                ivSelectAll.setImageResource(R.drawable.live_multi_link_reward_selct_icon)
            }
        }
    }

    fun setDismissBlock(block: () -> Unit) {
        tvCloseRewardGuide.setOnClickListener { block() }
    }

    inner class RewardAnchorAdapter() : BaseQuickAdapter<LinkMultiSeatModel, BaseViewHolder>(R.layout.live_multi_link_reward_guide_item) {

        override fun convert(holder: BaseViewHolder, item: LinkMultiSeatModel?) {
            bindSeatItem(holder, item)
        }

        private fun bindSeatItem(holder: BaseViewHolder, item: LinkMultiSeatModel?) {
            holder.itemView.apply {
                ivRewardAnchor.loadString(item?.avatar)
                // A new background drawable is built on every bind rather than shared across rows.
                tvRewardNum.background = LuxShapeBuilder()
                        .corners(255, dp(100))
                        .solid(colorOf(R.color.lux_c12_80))
                        .build()
                tvRewardNum.text = item?.toSeatNum()
            }
        }
    }
}

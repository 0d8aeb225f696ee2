/*
 * Draws overlay views for a multi-link grid inside a floating window. setContainer supplies the
 * target view and frame size, and updateSeiData stores the latest SEI. showMultiLink clears
 * earlier overlays and adds one cell-sized view for each empty or voice seat, where a seat's SEI
 * link mode takes priority over the model's. onSeatChange swaps in the seats from a message and
 * redraws. Call isClarityChanged before updateSeiData, because after the update it would compare
 * the data against itself.
 */
package com.ixrovio.live.liveroom.common.floatwindow.link

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.im.msg.LinkMultiSeatChangeMessage
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertSeatModels
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.entity.LinkMultiType

/**
 * 悬浮窗多人连麦：空麦位和语音麦位在视频画面上盖一层视图（视频麦位不盖），按四宫格或九宫格排布
 */
class MultiLinkClarityHelper {
    private var container: ViewGroup? = null
    /**
     * first is the frame width and second the height; both are divided into grid cells.
     */
    private var frameRect: Pair<Int, Int>? = null
    private var seiData: SEIData.AnchorMultiLinkData? = null
    /**
     * The last model shown, which onSeatChange reuses when it redraws.
     */
    private var model: LinkMultiModel? = null
    /**
     * Only the overlays this helper added, so removeSeatViews never touches other children.
     */
    private val seatViews = ArrayList<View>()

    fun setContainer(container: ViewGroup?, frameRect: Pair<Int, Int>?) {
        this.container = container
        this.frameRect = frameRect
    }

    /**
     * 与上一次 SEI 相比，宫格类型或任一麦位的连麦方式（音频/视频）变了
     */
    fun isClarityChanged(data: SEIData.AnchorMultiLinkData): Boolean {
        // With no earlier SEI, nothing counts as changed.
        val last = seiData ?: return false
        if (last.multiLinkType != data.multiLinkType) return true
        // Maps each seat index to its last link mode. A seat that is new in data maps to null and
        // counts as changed, while seats that were dropped do not count, and a null data.info
        // gives false. Example: last {0: video, 1: voice} and new {0: voice} returns true.
        val lastModes = last.info?.associate { it.index to it.linkMode }.orEmpty()
        return data.info?.any { lastModes[it.index] != it.linkMode } ?: false
    }

    fun updateSeiData(data: SEIData.AnchorMultiLinkData) {
        seiData = data
    }

    fun showMultiLink(model: LinkMultiModel) {
        this.model = model
        // Runs before the early returns, so a missing container or frame still clears the old
        // overlays.
        removeSeatViews()
        val container = container ?: return
        val frameRect = frameRect ?: return
        // A null type falls back to four-grid.
        val type = model.multiLinkType ?: LinkMultiType.FOUR_GRID.multiLinkType
        // Example: a 360x640 frame in four-grid gives 180x320 cells, and in nine-grid it gives
        // 120x213 after integer division.
        val columns = if (LinkMultiType.isNineGrid(type)) 3 else 2
        val cellWidth = frameRect.first / columns
        val cellHeight = frameRect.second / columns
        model.multiLinkSeatModels?.forEachIndexed { index, seat ->
            val view: BaseMultiLinkClarityView = when {
                // Video seats skip the view but still use an index, so grid position follows list
                // order, not seatNumber.
                seat.uid.isNullOrEmpty() -> FloatWindowMultiLinkEmptyView(container.context)
                LinkModel.isVoice(seiLinkMode(seat.seatNumber) ?: seat.linkMode) -> FloatWindowMultiLinkClarityView(container.context)
                else -> return@forEachIndexed
            }
            view.setAvatar(seat.avatar)
            val params = ConstraintLayout.LayoutParams(cellWidth, cellHeight).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Row-major placement. In four-grid at 180x320, index 3 lands at left 180, top
                // 320.
                leftMargin = index % columns * cellWidth
                topMargin = index / columns * cellHeight
            }
            CommonUtils.instance.removeFromParent(view)
            container.addView(view, params)
            view.layoutSeat(0, frameRect, type)
            seatViews.add(view)
        }
    }

    /**
     * 麦位变化：用消息里的麦位列表刷新当前展示
     */
    fun onSeatChange(message: LinkMultiSeatChangeMessage) {
        val model = model ?: return
        // A message for another multiLinkId is ignored; a null id is accepted.
        if (message.multiLinkId != null && message.multiLinkId != model.multiLinkId) return
        // A null seatList keeps the current seats but still redraws.
        message.seatList?.let { model.multiLinkSeatModels = it.convertSeatModels() }
        showMultiLink(model)
    }

    private fun seiLinkMode(seatNumber: Int?): Int? = seiData?.info?.firstOrNull { it.index == seatNumber }?.linkMode

    private fun removeSeatViews() {
        seatViews.forEach { CommonUtils.instance.removeFromParent(it) }
        seatViews.clear()
    }
}

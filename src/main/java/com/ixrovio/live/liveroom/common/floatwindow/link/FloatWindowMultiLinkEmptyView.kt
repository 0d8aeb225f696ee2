/*
 * Draws an empty multi-link seat in the floating window: a full-size background image, with a
 * centered column holding an icon-font glyph above the label 申请上麦. All child views are built once
 * in init and kept in nullable fields. setAvatar only paints the fixed empty-seat background, and
 * layoutSeat resizes the glyph, its gap and the label to suit the four-grid or nine-grid
 * arrangement.
 */
package com.ixrovio.live.liveroom.common.floatwindow.link

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.drawableOf

/**
 * 空麦位
 */
class FloatWindowMultiLinkEmptyView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : BaseMultiLinkClarityView(context, attributeSet) {

    /**
     * Created in init and reused by setAvatar and layoutSeat, which reach them through safe calls.
     */
    private var backgroundView: YppImageView? = null
    private var iconView: TextView? = null
    private var textView: TextView? = null

    init {
        AppMethodBeat.i(60994)
        backgroundView = YppImageView(context)
        // The background is added first so the icon and label draw on top of it, and MATCH_PARENT fills this
        // view in both directions.
        addView(backgroundView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        // Wrapping the icon and label in one vertical LinearLayout lets the four parent
        // constraints center them as a single unit, and WRAP_CONTENT keeps the column only as
        // large as its children.
        val root = LinearLayout(context).apply {
            // attach to the parent on all sides
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            orientation = LinearLayout.VERTICAL
        }
        // These starting sizes equal the FOUR_GRID branch of layoutSeat (18 sp glyph in an 18 dp
        // box, 10 dp gap, 10 sp label), so a four-grid seat looks the same before and after
        // layoutSeat runs.
        iconView = TextView(context).apply {
            IconFontUtils.applyIconFontRes(this, R.string.livecommon_iconfont_xe650)
            textSize = 18f
            setTextColor(colorOf(R.color.lux_c12))
            root.addView(this, LinearLayout.LayoutParams(18f.dp, 18f.dp).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = 10f.dp
            })
        }
        textView = TextView(context).apply {
            setTextColor(colorOf(R.color.lux_c12))
            textSize = 10f
            text = "申请上麦"
            root.addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        addView(root)
        AppMethodBeat.o(60994)
    }

    /**
     * The avatar argument is ignored, because an empty seat always shows the same drawable, set as
     * the image view's background.
     */
    override fun setAvatar(avatar: String?) {
        AppMethodBeat.i(60990)
        backgroundView?.background = drawableOf(R.drawable.livecommon_link_multi_seat_empty_bg)
        AppMethodBeat.o(60990)
    }

    /**
     * Only multiType decides the sizing; any type other than four-grid or nine-grid falls through
     * the when and keeps the current sizes.
     */
    override fun layoutSeat(seatStyle: Int, frameRect: Pair<Int, Int>, multiType: String) {
        AppMethodBeat.i(60988)
        when (multiType) {
            LinkMultiType.FOUR_GRID.multiLinkType -> {
                iconView?.textSize = 18f
                iconView?.layoutParams?.width = 18f.dp
                iconView?.layoutParams?.height = 18f.dp
                (iconView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 10f.dp
                textView?.textSize = 10f
            }

            // Nine-grid seats are smaller, so each value drops by two: a 16 sp glyph in a 16 dp
            // box, an 8 dp gap and an 8 sp label.
            LinkMultiType.NINE_GRID.multiLinkType -> {
                iconView?.textSize = 16f
                iconView?.layoutParams?.width = 16f.dp
                iconView?.layoutParams?.height = 16f.dp
                (iconView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 8f.dp
                textView?.textSize = 8f
            }
        }
        AppMethodBeat.o(60988)
    }
}

package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp

/**
 * 游戏道具列表的一项：道具图，选中时加边框，冷却中或已达上限时变暗
 */
class XboxGamePropsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var props: GamePropItemDTO? = null
        private set

    private val ivProps = YppImageView(context)

    init {
        val size = dp(48)
        addView(ivProps, LayoutParams(size, size, Gravity.CENTER))
        setPadding(dp(4), dp(4), dp(4), dp(4))
    }

    fun setData(item: GamePropItemDTO?) {
        props = item
        ivProps.loadString(item?.propImg)
        ivProps.alpha = if (item == null || item.isMaxUse || item.needCd()) 0.4f else 1f
        background = if (item?.selected == true) {
            LuxShapeBuilder().corners(255, dp(8)).stroke(dp(2), Color.WHITE).build()
        } else {
            null
        }
    }
}

/*
 * Header strip of the number-bomb game. It inflates its layout, hands the progress and bomb images
 * to an animation helper, and starts the progress animation at once. Each public method either
 * writes the range labels or forwards to that helper: blue idle, blue-to-red explosion, or a full
 * reset.
 */
package com.ixrovio.livecommon.link.digitalgame.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.helper.MultiLinkDigitalBombHeaderAnimHelper
import kotlinx.android.synthetic.main.livecommon_layout_multi_link_digital_bomb_header.view.*

class LiveMultiLinkDigitalBombHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var animHelper: MultiLinkDigitalBombHeaderAnimHelper? = null

    init {
        AppMethodBeat.i(35440);
        // Inflation must run before the helper is built, because ivPb and ivBomb only resolve once
        // the layout is attached to this view.
        View.inflate(context, R.layout.livecommon_layout_multi_link_digital_bomb_header, this)
        animHelper = MultiLinkDigitalBombHeaderAnimHelper(ivPb, ivBomb);
        animHelper?.playProgressAnimation();
        AppMethodBeat.o(35440);
    }

    /**
     * 停止所有进度相关动画
     */
    fun stopAnimations() {
        AppMethodBeat.i(35439);
        // Resets progress, blue and red, then clears the bomb, so a later showRange starts again
        // from a blank header.
        animHelper?.resetProgress()
        animHelper?.resetBlue()
        animHelper?.resetRed()
        animHelper?.clearBomb()
        AppMethodBeat.o(35439);    }

    /**
     * 蓝色进度条动画
     */
    fun startIdleAnimation() {
        AppMethodBeat.i(35434);
        animHelper?.playBlueAnimation()
        AppMethodBeat.o(35434);    }


    /**
     * 设置炸弹数字范围
     */
    fun showRange(min: Int, max: Int) {
        AppMethodBeat.i(35437);
        tvBombMinTv.text = min.toString()
        tvBombMaxTv.text = max.toString()
        // Writing the labels restarts both the blue idle animation and the progress animation.
        startIdleAnimation()
        animHelper?.playProgressAnimation()
        AppMethodBeat.o(35437);    }

    /**
     * 播放红色爆炸动画
     */
    fun playExplosion() {
        AppMethodBeat.i(35435);
        animHelper?.playBlueToRedAnimation()
        AppMethodBeat.o(35435);    }
}

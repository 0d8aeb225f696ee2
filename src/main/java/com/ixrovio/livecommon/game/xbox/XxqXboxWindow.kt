/*
 * Displays a small game window built from an inflated layout: a mute icon, a game cover image and
 * an animated ripple background. View lookups go through a per-instance id cache. updateGameState
 * refreshes all three parts, while setGameBackground changes only the cover. The ripple image is
 * cleared when the view is detached from its window.
 */
package com.ixrovio.livecommon.game.xbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView

import java.util.HashMap

class XxqXboxWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first lookup. Ids whose lookup returned null are stored as null and looked up
     * again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.livecommon_game_xbox_window, this)

        // 设置图标字体
        IconFontUtils.applyIconFontRes(findCachedViewById<TextView>(R.id.ifMuteState), R.string.livecommon_xe7a2)
    }

    /**
     * The result is an unchecked cast, so asking for the wrong type fails only where the caller
     * uses the view.
     */
    fun <T : View?> findCachedViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var targetView = viewCache!![id]
        if (targetView == null) {
            targetView = findViewById(id)
            viewCache!![id] = targetView
        }
        return targetView as T?
    }

    fun clearRipple() {
        // Works on ivRipple, which is a different view from gameRippleBg used by
        // playRippleAnimation.
        findCachedViewById<View>(R.id.ivRipple)?.apply {
            (this as YppImageView).setImageDrawable(null)
        }
    }

    private fun playRippleAnimation() {
        // A null view counts as not animating. An animation already running is left alone, so
        // repeated state updates do not restart it.
        if (findCachedViewById<YppImageView>(R.id.gameRippleBg)?.isAnimating.booleanOrFalse) {
            return
        }
        // Releases any previous animation before loading the raw animated resource again.
        findCachedViewById<YppImageView>(R.id.gameRippleBg)?.releaseAnimation()

        findCachedViewById<YppImageView>(R.id.gameRippleBg)?.also {
            it.setLoopCount(-1)?.setDecodeArgb(true)?.loadResourceId(R.raw.livecommon_xbox_window_bg_apng)
        }
    }

    override fun onDetachedFromWindow() {
        clearRipple()
        super.onDetachedFromWindow()
    }

    /**
     * 更新游戏状态
     * @param isMute 是否静音，控制静音图标的显示
     * @param gameBgUrl 更新底部游戏封面信息
     */
    fun updateGameState(isMute: Boolean, gameBgUrl: String) {
        findCachedViewById<TextView>(R.id.ifMuteState)?.run {
            visibleOrGone(isMute)
        }
        findCachedViewById<YppImageView>(R.id.gameWinBg)?.run {
            loadString(gameBgUrl)
        }
        playRippleAnimation()
    }

    fun setGameBackground(gameBgUrl: String) {
        findCachedViewById<YppImageView>(R.id.gameWinBg)?.run {
            loadString(gameBgUrl)
        }
    }

}

/*
 * Shows one game player's avatar, prop image and nickname in the inflated item layout. bindPlayer
 * drives everything: null data hides the view, and otherwise it fills in the child views. For a
 * selected player, it shrinks the content to 90% around its centre and shows an outlined status
 * view. After 300 ms it restores the scale and hides the status view again, unless the activity
 * has been destroyed or the view detached. Child views are looked up through a lazily created
 * cache keyed by view id.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.entity.GamePlayerDTO
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpFloat
import java.util.HashMap

class XboxGamePlayerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Holds the last data passed to bindPlayer, including null.
     */
    var player: GamePlayerDTO? = null

    init {
        AppMethodBeat.i(34031);
        LayoutInflater.from(context)
            .inflate(R.layout.livecommon_item_game_player_view, this)
        AppMethodBeat.o(34031);
    }


    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Entries are filled on first lookup. A null result is stored too, but because get then
     * returns null, later calls repeat findViewById for that id.
     */
    private fun findCachedView(resId: Int): View? {
        AppMethodBeat.i(34034);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        AppMethodBeat.o(34034);
        return view
    }

    /**
     * 放大缩小游戏道具内容
     */
    private fun scaleGamePropsContent(scale: Float) {
        AppMethodBeat.i(34030);
        val layout =
            findCachedView(com.ixrovio.livecommon.R.id.vGamePlayerContent) as ConstraintLayout?

        layout?.run {
            // A reset to full size is applied at once.
            if (scale == 1f) {
                scaleX = 1f
                scaleY = 1f
                AppMethodBeat.o(34030);
                return
            }
            // Other scales are posted so the pivot is set from the laid-out width and height. For
            // example, content of 200 × 80 scales to 0.9 around (100, 40).
            post {
                AppMethodBeat.i(34024);
                pivotX = width / 2f
                pivotY = height / 2f
                scaleX = scale
                scaleY = scale
                AppMethodBeat.o(34024);
            }
        }
        AppMethodBeat.o(34030);
    }

    /**
     * 赋予游戏玩家数据
     */
    fun bindPlayer(data: GamePlayerDTO?, props: GamePropItemDTO?) {
        AppMethodBeat.i(34028);
        player = data

        if (data == null) {
            visibility = View.GONE
            AppMethodBeat.o(34028);
            return
        }

        visibility = View.VISIBLE

        findCachedView(com.ixrovio.livecommon.R.id.ivGamePlayerImg)?.run {  (this as YppImageView).loadString(data.avatar) }
        // A null props passes a null image string to the prop image view.
        findCachedView(com.ixrovio.livecommon.R.id.ivGamePropsImg)?.run {  (this as YppImageView).loadString(props?.propImg) }
        findCachedView(R.id.tvPlayerName)?.run { (this as TextView).text = data.nickname }

        if (data.selected) {
            scaleGamePropsContent(0.9f)

             findCachedView(R.id.vGamePlayerStatus)?.run {
                background =
                    LuxShapeBuilder()
                        .stroke(1.dp, Color.parseColor("#FF3FF7F2"))
                        .corners(255, 100.dpFloat).build()
            }

            findCachedView(R.id.vGamePlayerStatus)?.run {  visibility = View.VISIBLE }
            // Runs 300 ms later on the content view's queue and undoes the selection effect.
            findCachedView(R.id.vGamePlayerContent)?.run { (this as ConstraintLayout).postDelayed({
                AppMethodBeat.i(34026);
                // Skips the reset when the activity is destroyed or the item is no longer attached
                // to a window.
                if (ActivityUtils.isActivityDestroyed(this@XboxGamePlayerItemView.context)) {
                    AppMethodBeat.o(34026);
                    return@postDelayed
                }
                if (!this@XboxGamePlayerItemView.isAttachedToWindow) {
                    AppMethodBeat.o(34026);
                    return@postDelayed
                }
                scaleGamePropsContent(1f)
                findCachedView(R.id.vGamePlayerStatus)?.run { visibility = View.GONE }
                AppMethodBeat.o(34026);
            }, 300)  }

        } else {
            // Unselected players are shown at full size with the status view hidden.
            scaleGamePropsContent(1f)
            findCachedView(R.id.vGamePlayerStatus)?.run {  visibility = View.GONE }
        }
        AppMethodBeat.o(34028);
    }
}

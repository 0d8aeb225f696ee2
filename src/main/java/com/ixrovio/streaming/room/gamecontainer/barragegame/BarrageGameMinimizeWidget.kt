/*
 * Collapsed view of a running barrage game that shows the game icon. bindGameInfo loads the
 * background and icon, and the setters attach exit and maximize actions, with the icon doubling as
 * the maximize button. Views come from a lazily built cache, and every lookup here uses !!, so a
 * missing id throws.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.YppImageView
import java.util.HashMap

class BarrageGameMinimizeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.stm_barrage_game_playing_minimize_view, this)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view as T?
    }

    fun bindGameInfo(gameInfo: BarrageGameInfo) {
        findCachedViewById<YppImageView>(R.id.ivGameBg)!!.loadResourceId(R.drawable.stm_barrage_game_playing_bg)
        findCachedViewById<YppImageView>(R.id.ivGameIcon)!!.loadString(gameInfo.gameIcon)
    }

    fun setExitGameClickListener(block: () -> Unit) {
        findCachedViewById<YppImageView>(R.id.ivExitGame)!!.setOnClickListener {
            block.invoke()
        }
    }

    fun setMaximizeClickListener(block: () -> Unit) {
        // Calling this again replaces the previous click listener on the icon.
        findCachedViewById<YppImageView>(R.id.ivGameIcon)!!.setOnClickListener {
            block.invoke()
        }
    }
}

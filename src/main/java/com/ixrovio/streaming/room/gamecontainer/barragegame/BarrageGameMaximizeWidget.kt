/*
 * Full-size panel for a running barrage game. Construction inflates its layout and loads a fixed
 * background, and the host then passes exit and minimize actions through the two setters, each of
 * which wires one image button. Child views are found through a lazily built per-instance cache.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.YppImageView
import java.util.HashMap

class BarrageGameMaximizeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.stm_barrage_game_playing_maximize_view, this)
        findCachedViewById<YppImageView>(R.id.ivGameBg)!!.loadResourceId(R.drawable.stm_barrage_game_maximize_bg)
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

    fun setExitGameClickListener(clickBlock: () -> Unit) {
        findCachedViewById<YppImageView>(R.id.ivExitGame)!!.setOnClickListener {
            clickBlock.invoke()
        }
    }

    fun setMinimizeClickListener(clickBlock: () -> Unit) {
        findCachedViewById<YppImageView>(R.id.ivMinimizeIon)!!.setOnClickListener {
            clickBlock.invoke()
        }
    }
}

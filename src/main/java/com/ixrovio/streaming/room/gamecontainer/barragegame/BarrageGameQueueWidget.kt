/*
 * Compact queue badge for a barrage game. bindView fills in the background, icon, queue position
 * and unit label, then makes the icon clickable with the given action. It can be called again to
 * refresh the position, and each call reloads the images and replaces the icon's listener. Views
 * are resolved through a lazily built cache.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.YppImageView
import java.util.HashMap

class BarrageGameQueueWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.stm_barrage_game_queue_view, this)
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

    fun bindView(queueInfo: BarrageGameInfo, clickBlock: () -> Unit) {
        // The background comes from a raw resource rather than a drawable.
        findCachedViewById<YppImageView>(R.id.ivGameBg)!!.loadResourceId(R.raw.stm_barrage_game_queue_bg)
        findCachedViewById<YppImageView>(R.id.ivGameIcon)!!.loadString(queueInfo.gameIcon)
        findCachedViewById<TextView>(R.id.tvQueuePosition)!!.apply {
            text = queueInfo.currentPosition.toString()
        }
        findCachedViewById<TextView>(R.id.tvPerson)!!.apply {
            text = "人"
        }
        DinFontUtils.setDinFont(findCachedViewById<TextView>(R.id.tvQueuePosition)!!)

        findCachedViewById<YppImageView>(R.id.ivGameIcon)!!.apply {
            setOnClickListener {
                clickBlock.invoke()
            }
        }
    }
}

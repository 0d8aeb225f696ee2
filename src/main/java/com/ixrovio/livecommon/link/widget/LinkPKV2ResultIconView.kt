/*
 * Shows one PK outcome badge. The layout is inflated once in init, and setViewResult picks the
 * win, lose or draw drawable, makes the view visible and loads the drawable into the status image.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible

class LinkPKV2ResultIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    companion object {
        private val WIN_RESULT = LinkGameResult.WIN
        private val LOSE_RESULT = LinkGameResult.LOSE
        private val DRAW_RESULT = LinkGameResult.DRAW
    }

    init {
        View.inflate(context, R.layout.livecommon_view_link_pk_result_icon, this)
    }

    fun setViewResult(result: LinkGameResult) {
        // Any result other than win or lose, draw included, maps to the same draw icon.
        val resId = when (result) {
            WIN_RESULT -> R.drawable.livecommon_link_pk_result_icon_win
            LOSE_RESULT -> R.drawable.livecommon_link_pk_result_icon_fail
            DRAW_RESULT -> R.drawable.livecommon_link_pk_result_icon_same
            else -> R.drawable.livecommon_link_pk_result_icon_same
        }
        // Visibility is set on every call, so a view that was hidden earlier reappears as soon as
        // a result is set.
        this.setVisible(true)
        findViewById<YppImageView>(R.id.lpriStatusView)?.loadResourceId(resId)
    }
}

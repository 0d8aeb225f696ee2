/*
 * Inflates its layout into itself, then passes a bitmap to the inner shaped image view and shows a
 * slogan footer only when the card has slogan text. A close-button hook lets callers react to
 * dismissal.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreCarryCard
import com.elralix.ui.widget.yppmageview.YppImageView

class UpScoreChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null
) : ConstraintLayout(context, attrs) {

    init {
        AppMethodBeat.i(81377)
        inflate(context, R.layout.live_view_up_score_channel, this)
        AppMethodBeat.o(81377)
    }

    fun bindCarryCard(carryCard: UpScoreCarryCard?, sourceBitmap: Bitmap) {
        AppMethodBeat.i(81372)

        // The nullable lookup means that if the layout lacks this view, the bitmap is silently
        // ignored.
        val content = findViewById<UpScoreChannelImageView?>(R.id.upcContentAvatar)

        content?.setUrlBitmap(sourceBitmap)

        val carrySlogan = carryCard?.carrySlogan

        // Both a null card and a null or empty slogan hide the whole footer. Otherwise the footer
        // is shown, its icon loaded and the text set.
        if (carrySlogan.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.upcBottomCover).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.upcBottomCover).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.upcBottomQMark).loadResourceId(R.drawable.live_up_score_channel_qmark)
            findViewById<TextView>(R.id.upcBottomText).text = carrySlogan
        }

        AppMethodBeat.o(81372)
    }

    /**
     * Each call replaces the previous click listener. Passing null leaves a listener that does
     * nothing.
     */
    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        AppMethodBeat.i(81375)
        findViewById<YppImageView>(R.id.upcContentClose).setOnClickListener {
            AppMethodBeat.i(81365)
            listener?.invoke()
            AppMethodBeat.o(81365)
        }
        AppMethodBeat.o(81375)
    }

}

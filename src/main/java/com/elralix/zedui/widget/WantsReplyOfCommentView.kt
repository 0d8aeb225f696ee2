package com.elralix.zedui.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import kotlinx.android.synthetic.main.layout_wants_reply_of_comment.view.*

class WantsReplyOfCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(23795)
        inflate(context, R.layout.layout_wants_reply_of_comment, this)
        AppMethodBeat.o(23795)
    }

    private val constraintSet = ConstraintSet()

    // Only sets text and voice data; unlike ReplyOfCommentView, the layout is not rearranged here
    // and nothing is hidden.
    fun setContentAndLayout(spanBuilder: SpannableStringBuilder?, hasVoice: Boolean, url: String, voiceDuration: Int, autoPlay: Boolean) {
        AppMethodBeat.i(23794)
        spanBuilder?.run {
            if (hasVoice) {
                ivVoice.setData(url, voiceDuration, autoPlay)
                // The voice view is shown even when url is empty, and it is never set back to GONE
                // here, so a reused view keeps whatever visibility it had before.
                ivVoice.visibility = View.VISIBLE
            }
            tvContent.text = this
        }

        AppMethodBeat.o(23794)
    }
}

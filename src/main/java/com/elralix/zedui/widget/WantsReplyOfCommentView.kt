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
    // and only the voice view is hidden when there is no voice.
    fun setContentAndLayout(spanBuilder: SpannableStringBuilder?, hasVoice: Boolean, url: String, voiceDuration: Int, autoPlay: Boolean) {
        AppMethodBeat.i(23794)
        spanBuilder?.run {
            if (hasVoice) {
                ivVoice.setData(url, voiceDuration, autoPlay)
                // The voice view is shown even when url is empty, and it is set back to GONE
                // when there is no voice.
                ivVoice.visibility = View.VISIBLE
            } else {
                ivVoice.visibility = View.GONE
            }
            tvContent.text = this
        }

        AppMethodBeat.o(23794)
    }
}

/*
 * Shows a reply's styled text with an optional voice clip, placing the voice view either beside
 * the text or below it. setContent forwards to setContentAndLayout with autoplay off.
 * setContentAndLayout sets the text and voice data at once, but defers the constraint changes to a
 * post on tvContent so they run once the text has a measured width. The constraintSet field is
 * kept across calls, so connections made in one call stay in the set for later calls unless they
 * are overwritten.
 */
package com.elralix.zedui.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.layout_reply_of_comment.view.*

/**
 * 评论的回复内容，可附带语音
 */
class ReplyOfCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(23765)
        inflate(context, R.layout.layout_reply_of_comment, this)
        AppMethodBeat.o(23765)
    }

    private val constraintSet = ConstraintSet()

    fun setContentAndLayout(spanBuilder: SpannableStringBuilder?, hasVoice: Boolean, url: String, duration: Int, autoPlay: Boolean) {
        AppMethodBeat.i(23763)
        // When spanBuilder is null, neither text nor voice data is set, yet the posted layout pass
        // below still runs against whatever text the view already holds.
        spanBuilder?.run {
            if (hasVoice) {
                ivVoice.setData(url, duration, autoPlay)
            }
            tvContent.text = this
        }

        // 确保textview绘制完成再加载布局
        tvContent.post {
            constraintSet.apply {
                connect(tvContent.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvContent.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constrainWidth(tvContent.id, ConstraintSet.WRAP_CONTENT)
                constrainHeight(tvContent.id, ConstraintSet.WRAP_CONTENT)

                // The voice view is laid out only when there is voice and a non-empty url;
                // otherwise the text may wrap to two lines and the voice view is hidden.
                if (hasVoice && !TextUtils.isEmpty(url)) {
                    ivVoice.visibility = View.VISIBLE
                    constrainWidth(ivVoice.id, ScreenUtil.dp2px(121.0f))
                    constrainHeight(ivVoice.id, ScreenUtil.dp2px(24.0f))
                    val containerWidth = container.width
                    // The 141dp threshold is the 121dp voice width plus 20dp. For example, at
                    // density 3 the threshold is 423px, so a 900px container holding 600px of text
                    // leaves 300 < 423, and the voice view drops below a one-line, ellipsized
                    // text.
                    if (containerWidth - tvContent.width < ScreenUtil.dp2px(141.0f)) {
                        tvContent.maxLines = 1
                        tvContent.ellipsize = TextUtils.TruncateAt.END
                        connect(ivVoice.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        connect(ivVoice.id, ConstraintSet.TOP, tvContent.id, ConstraintSet.BOTTOM, ScreenUtil.dp2px(5.0f))
                        connect(ivVoice.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    } else {
                        // In the side-by-side case the text is pushed 3dp down. The voice view
                        // starts 3dp after the text's end and spans from the parent top to the
                        // text's bottom.
                        connect(tvContent.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtil.dp2px(3.0f))
                        connect(ivVoice.id, ConstraintSet.START, tvContent.id, ConstraintSet.END, ScreenUtil.dp2px(3.0f))
                        connect(ivVoice.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        connect(ivVoice.id, ConstraintSet.BOTTOM, tvContent.id, ConstraintSet.BOTTOM)
                    }
                } else {
                    tvContent.maxLines = 2
                    tvContent.ellipsize = TextUtils.TruncateAt.END
                    ivVoice.visibility = View.GONE
                }

                applyTo(container)
            }
            if (!hasVoice || TextUtils.isEmpty(url)) {
                ivVoice.visibility = View.GONE
            }
        }
        AppMethodBeat.o(23763)
    }

    /**
     * 不自动播放语音
     */
    fun setContent(spanBuilder: SpannableStringBuilder?, hasVoice: Boolean, url: String, duration: Int) {
        AppMethodBeat.i(23764)
        setContentAndLayout(spanBuilder, hasVoice, url, duration, false)
        AppMethodBeat.o(23764)
    }
}

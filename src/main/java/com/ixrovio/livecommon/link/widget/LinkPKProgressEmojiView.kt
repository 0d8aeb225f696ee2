/*
 * Shows one of two animations beside the PK progress bar: a progress indicator for type 5, or an
 * emoji for the other types, with a fatal arrow beside emoji type 2 only. emojiResources maps each
 * type to its raw resource, and setRefreshEmoji switches visibility between the views. init leaves
 * the view in the indicator state.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.bumptech.glide.load.Option
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.showIf
import com.velvatra.lux.utils.visibleIf

import kotlinx.android.synthetic.main.livecommon_view_link_pk_progress_emoji.view.*

class LinkPKProgressEmojiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object

    // Keys are the types accepted by setRefreshEmoji; a type not listed here yields a null source.
    private val emojiResources = HashMap<Int, Int>()

    init {
        inflate(context, R.layout.livecommon_view_link_pk_progress_emoji, this)
        clipChildren = false
        emojiResources[1] = R.raw.livecommon_link_pk_emoji_cong
        emojiResources[2] = R.raw.livecommon_link_pk_emoji_cong_win
        emojiResources[3] = R.raw.livecommon_link_pk_emoji_happy
        emojiResources[4] = R.raw.livecommon_link_pk_emoji_cry
        emojiResources[5] = R.raw.livecommon_pk_progress_dy_indicator
        // The arrow animation is loaded once here; later calls only change its visibility.
        ivFatalArrow.loadResourceId(R.raw.livecommon_link_pk_fatal_arrow)
        setRefreshEmoji(5)
    }

    private fun loadEmoji(targetView: YppImageView, source: Int?) {
        targetView.setLoopCount(-1)
            .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            .setDecodeArgb(true)
            .loadResourceId(source)
    }

    fun setRefreshEmoji(emojiType: Int) {
        // 类型5为进度指示动画, 其余为表情
        if (emojiType == 5) {
            // The arrow is hidden in this branch too, so switching back to the indicator always
            // removes it.
            ivFatalArrow.visibleIf(false)
            lppeEmojiView?.visibleIf(false)
            ivPkProgress?.visibleIf(true)
            ivPkProgress?.loadResourceId(emojiResources[emojiType])
        } else {
            ivPkProgress?.visibleIf(false)
            lppeEmojiView?.visibleIf(true)
            loadEmoji(lppeEmojiView, emojiResources[emojiType])
            // Every emoji type other than 2 hides the arrow.
            ivFatalArrow?.showIf(emojiType == 2)
        }
    }
}

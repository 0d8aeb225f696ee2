/*
 * Sizes and fills a home-feed audio card with an optional cover image above an embedded
 * VoicePlayView. The init block fixes two cover sizes from the screen width once. Both
 * updateHeight and bindCard choose between those sizes by comparing an image's height to its
 * width, so the card and its cover follow the same rule. bindCard also restyles and moves the
 * player, and passes its clicks to the listener stored by setBtnPlayClickListener.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.VoicePlayView
import com.elralix.zedui.widget.utils.ImageLoaderUtil
import com.velvatra.lux.utils.setMarginBottom
import com.velvatra.lux.utils.setMarginLeft
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.view_audio_card_mood.view.*

class AudioCardMoodView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Computed once in init, so a later change in screen width is not picked up; for example, a
    // 1080 px screen at a density of 3 gives 1080 - 96 = 984.
    private val coverWidth: Int
    // Integer 16:9 height of coverWidth, rounded down: 984 * 9 / 16 = 553.
    private val coverHeight: Int
    // Read only at click time, so it may be set before or after bindCard.
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    interface OnBtnPlayClickListener {
        fun onPlayClick(playing: Boolean)
    }

    init {
        AppMethodBeat.i(23997)
        // Full width minus side padding; landscape covers use a 16:9 height
        coverWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(32f)
        coverHeight = coverWidth * 9 / 16
        View.inflate(context, R.layout.view_audio_card_mood, this)
        AppMethodBeat.o(23997)
    }

    // The card is 40 dp when there is no image URL or either dimension is not positive. It is a
    // square of coverWidth when the image is square or taller than wide, and coverHeight
    // otherwise; e.g. 1280 x 720 gives coverHeight. Only an existing layoutParams object is
    // changed, so nothing happens if the view has none yet.
    fun updateHeight(imageUrl: String?, width: Int, height: Int) {
        AppMethodBeat.i(23993)
        if (TextUtils.isEmpty(imageUrl) || width <= 0 || height <= 0) {
            layoutParams?.apply {
                this.height = ScreenUtil.dp2px(40f)
            }
        } else {
            if (height >= width) {
                layoutParams?.apply {
                    this.height = coverWidth
                }
            } else {
                layoutParams?.apply {
                    this.height = coverHeight
                }
            }
        }
        AppMethodBeat.o(23993)
    }

    fun setContentListVisible(visible: Boolean) {
        AppMethodBeat.i(23994)
        contentListImage.visibility = if (visible) View.VISIBLE else View.GONE
        AppMethodBeat.o(23994)
    }

    fun bindCard(bgColor: String?, logo: String?, logoWidth: Int, logoHeight: Int, url: String?, duration: Int, audioId: String?) {
        AppMethodBeat.i(23995)
        // Placeholder for the cover load: fixed grey when no color is given, and null when the
        // given text fails to parse.
        val gradientDrawable =
                if (bgColor == null) {
                    ColorDrawable(Color.parseColor("#D8D8D8"))
                } else {
                    try {
                        ColorDrawable(ResourceUtils.parseColor(bgColor))
                    } catch (e: Exception) {
                        null
                    }
                }

        // Without a usable logo, the cover and its shadow are hidden and the player turns blue
        // with zero margins. With one, the player turns white and sits 12 dp in from the cover's
        // lower-left edge.
        if (TextUtils.isEmpty(logo) || logoWidth <= 0 || logoHeight <= 0) {
            iv_cover.visibility = View.GONE
            view_cover_shadow.visibility = View.GONE
            voicePlayView.setViewStyle(VoicePlayView.ViewStyle.BLUE, false)
            voicePlayView.setMarginLeft(ScreenUtil.dp2px(0f))
            voicePlayView.setMarginBottom(ScreenUtil.dp2px(0f))
        } else {
            iv_cover.visibility = View.VISIBLE
            view_cover_shadow.visibility = View.VISIBLE
            voicePlayView.setViewStyle(VoicePlayView.ViewStyle.WHITE, false)
            if (logoHeight >= logoWidth) {
                // Assigning layoutParams back, not just changing it, makes the view take the new
                // height. Square or portrait logos get a coverWidth-by-coverWidth box, matching
                // the size passed to the loader.
                iv_cover.layoutParams.apply {
                    height = coverWidth
                    iv_cover.layoutParams = this
                }
                ImageLoaderUtil.loadRectImage(iv_cover, logo, ScreenUtil.dp2px(8f).toFloat(), gradientDrawable, 1f, context.resources.getColor(R.color.color_EEEEEE), coverWidth, coverWidth)
            } else {
                iv_cover.layoutParams.apply {
                    height = coverHeight
                    iv_cover.layoutParams = this
                }
                ImageLoaderUtil.loadRectImage(iv_cover, logo, ScreenUtil.dp2px(8f).toFloat(), gradientDrawable, 1f, context.resources.getColor(R.color.color_EEEEEE), coverWidth, coverHeight)
            }
            voicePlayView.setMarginLeft(ScreenUtil.dp2px(12f))
            voicePlayView.setMarginBottom(ScreenUtil.dp2px(12f))
        }

        // With a null url, the player keeps whatever data and listener an earlier bind gave it.
        if (url != null) {
            voicePlayView.setVoiceData(audioId, url, duration, true)
            voicePlayView.setBtnPlayClickListener(object : VoicePlayView.OnBtnPlayClickListener {
                override fun onBtnPlayClick(get3G: Boolean) {
                    AppMethodBeat.i(23992)
                    btnPlayClickListener?.onPlayClick(get3G)
                    AppMethodBeat.o(23992)
                }
            })
        }
        AppMethodBeat.o(23995)
    }

    fun setBtnPlayClickListener(btnPlayClickListener: OnBtnPlayClickListener) {
        AppMethodBeat.i(23996)
        this.btnPlayClickListener = btnPlayClickListener
        AppMethodBeat.o(23996)
    }

    fun setCardInfo(title: String?, subTitle: String?, count: Int, label: String?, duration: Int, background: List<String>?, labelColor: String?) {
    }
}

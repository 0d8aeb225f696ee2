/*
 * Shows a sung-track card with a background color, cover image, play count, title, author and a
 * white-styled VoicePlayView. bindCard is bindCardWithColors with an empty coverColor. The play
 * button's clicks go to the listener stored by setBtnPlayClickListener, which is read at click
 * time, so it can be set in either order.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.VoicePlayView
import com.elralix.zedui.widget.utils.ImageLoaderUtil
import com.elralix.zedui.widget.utils.StringUtils
import com.velvatra.util.base.ResourceUtils
import kotlinx.android.synthetic.main.view_audio_card_sing.view.*

/**
 * 唱过
 */
class AudioCardSingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Null until set; clicks before then are dropped.
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    interface OnBtnPlayClickListener {
        fun onPlayClick(get3G: Boolean)
    }

    init {
        AppMethodBeat.i(24005)
        View.inflate(context, R.layout.view_audio_card_sing, this)
        AppMethodBeat.o(24005)
    }

    fun bindCard(
        bgColor: String?,
        logo: String?,
        count: Int,
        title: String?,
        subTitle: String?,
        url: String?,
        duration: Int,
        audioId: String?
    ) {
        AppMethodBeat.i(24002)
        // An empty coverColor fails the isEmpty check below, so the cover background is left as it
        // was.
        bindCardWithColors(bgColor, logo, count, title, subTitle, url, duration, audioId, "")
        AppMethodBeat.o(24002)
    }

    fun bindCardWithColors(
        bgColor: String?,
        logo: String?,
        count: Int,
        title: String?,
        subTitle: String?,
        url: String?,
        duration: Int,
        audioId: String?,
        coverColor: String?
    ) {
        AppMethodBeat.i(24003)
        // A null bgColor gives a fixed grey; text that fails to parse is logged, and the previous
        // background stays.
        if (bgColor == null) {
            clCard.setBackgroundColor(Color.parseColor("#D8D8D8"))
        } else {
            try {
                clCard.setBackgroundColor(ResourceUtils.parseColor(bgColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // ResourceUtils.parseColor turns a bad value into transparent; blank text still throws
        // there, so, like bgColor, the parse is guarded and the previous cover background is kept.
        if (!TextUtils.isEmpty(coverColor)) {
            try {
                ivCover.setBackgroundColor(ResourceUtils.parseColor(coverColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null logo leaves the image already in ivCover, so a reused view can still show an
        // earlier cover.
        if (logo != null) {
            ImageLoaderUtil.loadImage(ivCover, logo)
        }
        // Zero or negative counts clear the text. Positive ones are formatted by
        // StringUtils.formatCountWan with a fixed suffix appended.
        if (count <= 0) {
            tvMusicPlayCount.text = ""
        } else {
            tvMusicPlayCount.text = StringUtils.formatCountWan(count) + "次播放"
        }
        tvMusicTitle.text = title
        tvMusicAuthor.text = subTitle
        // Style, data and click bridge are set only for a non-null url; otherwise the player keeps
        // its earlier state.
        if (url != null) {
            voicePlayView.setViewStyle(VoicePlayView.ViewStyle.WHITE, false)
            voicePlayView.setVoiceData(audioId, url, duration, true)
            voicePlayView.setBtnPlayClickListener(object : VoicePlayView.OnBtnPlayClickListener {
                override fun onBtnPlayClick(get3G: Boolean) {
                    AppMethodBeat.i(24001)
                    btnPlayClickListener?.onPlayClick(get3G)
                    AppMethodBeat.o(24001)
                }
            })
        }
        AppMethodBeat.o(24003)
    }

    fun setBtnPlayClickListener(btnPlayClickListener: OnBtnPlayClickListener) {
        AppMethodBeat.i(24004)
        this.btnPlayClickListener = btnPlayClickListener
        AppMethodBeat.o(24004)
    }

}

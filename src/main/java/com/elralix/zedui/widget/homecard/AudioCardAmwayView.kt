/*
 * Inflates an audio card layout and fills it from loose fields: background and cover colors, cover
 * image, play count, title, date, actor and an embedded voice player. bindCard is the short form
 * and passes an empty cover color, so the cover keeps whatever background its layout gives it.
 * Play-button taps on the inner VoicePlayView are forwarded to the listener set through
 * setBtnPlayClickListener. That listener is read at tap time, so it may be set before or after
 * binding. A null cover URL, play count or audio URL skips that part and leaves whatever the views
 * already show.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.VoicePlayView
import com.elralix.zedui.widget.VoicePlayView.ViewStyle
import com.elralix.zedui.widget.utils.ImageLoaderUtil
import com.elralix.zedui.widget.utils.StringUtils
import com.velvatra.util.base.ResourceUtils

import kotlinx.android.synthetic.main.view_audio_card_amway.view.*

class AudioCardAmwayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    init {
        AppMethodBeat.i(23949)
        View.inflate(context, R.layout.view_audio_card_amway, this)
        AppMethodBeat.o(23949)
    }
    fun bindCard(bgColor: String?,coverUrl: String?, musicPlayCount: Int?, movieTitle: String?, movieDate: String?, movieActor: String?, audioUrl: String?,audioDuration: Int, playerId: String?){
        AppMethodBeat.i(23946)
        bindCardWithCover(bgColor, coverUrl, musicPlayCount, movieTitle, movieDate, movieActor, audioUrl, audioDuration, playerId, "")
        AppMethodBeat.o(23946)
    }
    fun bindCardWithCover(bgColor: String?,coverUrl: String?, musicPlayCount: Int?, movieTitle: String?, movieDate: String?, movieActor: String?, audioUrl: String?,
                          audioDuration: Int, playerId: String?, coverColor: String?){
        AppMethodBeat.i(23947)
        // A null color falls back to a fixed gray. A color that fails to parse is caught and
        // logged, and the previous background stays.
        if (bgColor == null){
            clCard.setBackgroundColor(Color.parseColor("#D8D8D8"))
        }else {
            try {
                clCard.setBackgroundColor(ResourceUtils.parseColor(bgColor))
            }catch (e: Exception){
               e.printStackTrace()
            }
        }
        // The cover color is applied behind the image only when it is non-empty; bindCard passes
        // an empty string, so this step is skipped.
        if (!TextUtils.isEmpty(coverColor)){
            try {
                ivCover.setBackgroundColor(ResourceUtils.parseColor(coverColor))
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        coverUrl?.let {
            ImageLoaderUtil.instance.loadImage(ivCover, it)
        }
        musicPlayCount?.let {
            tvMusicPlayCount.apply {
                // A zero or negative count blanks the text but still makes the view visible. A
                // positive count is formatted by StringUtils.formatCountWan and followed by the
                // play-count suffix.
                if (it <= 0){
                    text = ""
                }else {
                    text = "${StringUtils.formatCountWan(it)}次播放"
                }
                isVisible = true
            }
        }
        tvMovieTitle.apply {
            text = movieTitle
        }

        tvMoviePublishTime.apply {
            // The date view is hidden for a null or empty date. Title and author are different:
            // they are set even when null.
            if(movieDate .isNullOrEmpty()){
                isVisible = false
            }else{
                isVisible = true
                text = movieDate
            }

        }
        tvMovieAuthor.apply {
            text = movieActor
        }
        audioUrl?.let {
            // The player is restyled, loaded and wired only when an audio URL is present; playerId
            // and duration are passed through unchanged.
            voicePlayView.applyStyle(ViewStyle.WHITE,false)
            voicePlayView.setVoiceData(playerId,audioUrl,audioDuration, true)
            voicePlayView.setBtnPlayClickListener(object : VoicePlayView.OnBtnPlayClickListener{
                override fun onBtnPlayClick(isPlay: Boolean) {
                    AppMethodBeat.i(23945)
                    btnPlayClickListener?.onPlayClick(isPlay)
                    AppMethodBeat.o(23945)
                }
            })

        }
        AppMethodBeat.o(23947)
    }

    // The inner play callback reads this at tap time; while it is null, taps are ignored.
    private var btnPlayClickListener:OnBtnPlayClickListener? = null

    interface OnBtnPlayClickListener{
        fun onPlayClick(isPlay: Boolean)
    }

    fun setBtnPlayClickListener(onBtnPlayClickListener:OnBtnPlayClickListener){
        AppMethodBeat.i(23948)
        this.btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(23948)
    }
}

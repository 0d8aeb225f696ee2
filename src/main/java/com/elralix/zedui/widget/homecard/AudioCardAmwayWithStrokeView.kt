/*
 * Inflates a stroked audio card and fills it much like the plain card, with a cover image rounded
 * to 8 dp and a voice player whose play taps are forwarded to the listener set through
 * setBtnPlayClickListener. setBlurTheme is a separate call that loads the cover through Glide,
 * blurs it and makes it the card background. If the load fails, it uses gray instead, and in both
 * cases the blur mask becomes visible. Both methods write the card background, so whichever write
 * lands last wins. The Glide result comes through a callback and may arrive after setBlurTheme has
 * returned.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible

import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.VoicePlayView
import com.elralix.zedui.widget.VoicePlayView.ViewStyle
import com.elralix.zedui.widget.utils.ImageLoaderUtil
import com.elralix.zedui.widget.utils.StringUtils
import com.velvatra.util.base.ScreenUtil

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.view_audio_card_amway_with_stroke.view.*

class AudioCardAmwayWithStrokeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr){
    init {
        AppMethodBeat.i(23960)
        View.inflate(context, R.layout.view_audio_card_amway_with_stroke, this)
        AppMethodBeat.o(23960)
    }

    fun setBlurTheme(coverUrl: String?){
        AppMethodBeat.i(23957)
        // BlurTransformation blurs with radius 25 after downsampling the image by a factor of 10.
        GlideApp.with(context).load(coverUrl?:"")
            .transform(BlurTransformation(25,10))
            .into(object : SimpleTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    AppMethodBeat.i(23954)
                    // The blurred drawable replaces the card background, overriding any color
                    // bindCard set.
                    clCard.background = resource
                    ivBlurMask.isVisible = true
                    AppMethodBeat.o(23954)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    AppMethodBeat.i(23956)
                    // On failure it uses the same gray as bindCard's default, and the mask is
                    // still shown.
                    clCard.setBackgroundColor(Color.parseColor("#D8D8D8"))
                    ivBlurMask.isVisible = true
                    AppMethodBeat.o(23956)
                }
            })
        AppMethodBeat.o(23957)
    }

    fun bindCard(
        bgColor: String?,
        coverUrl: String?,
        musicPlayCount: Int?,
        movieTitle: String?,
        movieDate: String?,
        movieActor: String?,
        audioUrl: String?,
        audioDuration: Int, playerId: String?
    ){
        AppMethodBeat.i(23958)
        // Unlike the plain card, this prepends "#" to the color string, so callers pass bare hex
        // digits; for example, "FF0000" parses as red. A failed parse is logged and leaves the
        // background unchanged.
        if (bgColor == null){
            clCard.setBackgroundColor(Color.parseColor("#D8D8D8"))
        }else {
            try {
                clCard.setBackgroundColor(Color.parseColor("#${bgColor}"))
            }catch (e: Exception){
               e.printStackTrace()
            }
        }
        coverUrl?.let {
            // Loads the cover with 8 dp rounded corners and passes a gray rounded drawable
            // resource along with it.
            ImageLoaderUtil.instance.loadRoundedCornerImage(it, ScreenUtil.dp2px(8F), ivCover,R.drawable.zedui_gray_cor8_f6f7f9)
        }
        musicPlayCount?.let {
            tvMusicPlayCount.apply {
                // A non-positive count blanks the text but keeps the view visible.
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

        // The date is set even when it is null or empty, and the view's visibility is not changed
        // here.
        tvMoviePublishTime.apply {
            text = movieDate
        }
        tvMovieAuthor.apply {
            text = movieActor
        }
        // Player setup and listener wiring happen only when an audio URL is given.
        audioUrl?.let {
            voicePlayView.applyStyle(ViewStyle.WHITE,false)
            voicePlayView.setVoiceData(playerId,audioUrl,audioDuration, true)
            voicePlayView.setBtnPlayClickListener(object : VoicePlayView.OnBtnPlayClickListener{
                override fun onBtnPlayClick(isPlay: Boolean) {
                    AppMethodBeat.i(23953)
                    btnPlayClickListener?.onPlayClick(isPlay)
                    AppMethodBeat.o(23953)
                }
            })

        }
        AppMethodBeat.o(23958)
    }

    // Null until set, and while it is null, play taps are dropped.
    private var btnPlayClickListener:OnBtnPlayClickListener? = null

    interface OnBtnPlayClickListener{
        fun onPlayClick(isPlay: Boolean)
    }

    fun setBtnPlayClickListener(onBtnPlayClickListener:OnBtnPlayClickListener){
        AppMethodBeat.i(23959)
        this.btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(23959)
    }
}

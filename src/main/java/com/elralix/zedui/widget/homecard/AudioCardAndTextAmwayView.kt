/*
 * Wraps an AudioCardAmwayView (audioCardAmwayView) and adds a text view below it that is filled
 * through setExpandableText. Binding passes all the card fields straight to the inner card. It
 * then re-registers the inner card's play listener so taps are forwarded to this view's own
 * listener, and shows only the first entry of dynamicList. bindCard differs from bindCardWithCover
 * only in passing an empty cover color, which leaves the inner cover's background untouched.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R

import kotlinx.android.synthetic.main.view_audio_card_and_text_amway.view.*

class AudioCardAndTextAmwayView @JvmOverloads constructor(context: Context,  attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    init {
        AppMethodBeat.i(23968)
        View.inflate(context, R.layout.view_audio_card_and_text_amway, this)
        AppMethodBeat.o(23968)
    }

    fun bindCard(
            bgColor: String?, coverUrl: String?, musicPlayCount: Int,
            movieTitle: String?, movieDate: String?, movieActor: String?, audioUrl: String?,
            audioDuration: Int, dynamicList: List<String>?, playerId: String?
    ){
        AppMethodBeat.i(23965)
        bindCardWithCover(bgColor, coverUrl, musicPlayCount, movieTitle, movieDate, movieActor, audioUrl, audioDuration, dynamicList, playerId,"")
        AppMethodBeat.o(23965)
    }

    fun bindCardWithCover(
            bgColor: String?, coverUrl: String?, musicPlayCount: Int,
            movieTitle: String?, movieDate: String?, movieActor: String?, audioUrl: String?,
            audioDuration: Int, dynamicList: List<String>?, playerId: String?,
            coverColor: String?){
        AppMethodBeat.i(23966)
        // The play count is non-null here, so the inner card always makes its count view visible.
        audioCardAmwayView.bindCardWithCover(bgColor, coverUrl, musicPlayCount, movieTitle, movieDate, movieActor, audioUrl, audioDuration, playerId, coverColor)
        // This is registered on every bind, and the inner card keeps only the latest registration.
        // That listener reads this view's listener at tap time.
        audioCardAmwayView.setBtnPlayClickListener(object : AudioCardAmwayView.OnBtnPlayClickListener{
            override fun onPlayClick(isPlay: Boolean) {
                AppMethodBeat.i(23964)
                btnPlayClickListener?.onPlayClick(isPlay)
                AppMethodBeat.o(23964)
            }
        })

        tvFold.apply {
            // Only the first entry is shown. A null list, an empty list or an empty first string
            // hides the view; for example, listOf("", "b") hides it even though "b" is non-empty.
            if (dynamicList != null && dynamicList.isNotEmpty() && !TextUtils.isEmpty(dynamicList[0])) {
                isVisible = true
                setExpandableText(dynamicList[0],tvFold)
            }else{
                isVisible = false
            }
        }
        AppMethodBeat.o(23966)
    }


    // Null until set, and taps forwarded before then are dropped.
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    interface OnBtnPlayClickListener{
        fun onPlayClick(isPlay: Boolean)
    }

    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener){
        AppMethodBeat.i(23967)
        this.btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(23967)
    }
}

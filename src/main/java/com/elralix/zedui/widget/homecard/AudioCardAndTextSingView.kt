/*
 * Shows an audio card above a foldable text made from the tags. bindData passes its arguments on
 * to bindContent. bindContent fills audioCardSingView, sends the card's play clicks to the outer
 * listener, and stacks up to four tags as lines of text.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R

import kotlinx.android.synthetic.main.view_audio_card_and_text_sing.view.*

class AudioCardAndTextSingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    init {
        AppMethodBeat.i(23988)
        View.inflate(context, R.layout.view_audio_card_and_text_sing, this)
        AppMethodBeat.o(23988)
    }

    fun bindData(cover: String?, thumb: String?, coverWidth: Int, safePlayId: String?, audioName: String?,
                 ownName: String?, demoLength: Int, tagList: MutableList<String>?, location: String?) {
        AppMethodBeat.i(23985)
        // Same as bindContent, but with an empty wawaId.
        bindContent(cover, thumb, coverWidth, safePlayId, audioName, ownName, demoLength, tagList, location, "")
        AppMethodBeat.o(23985)
    }

    fun bindContent(cover: String?, thumb: String?, coverWidth: Int, safePlayId: String?, audioName: String?,
                    ownName: String?, demoLength: Int, tagList: MutableList<String>?, location: String?, wawaId: String?) {
        AppMethodBeat.i(23986)
        audioCardSingView.bindCard(cover, thumb, coverWidth, safePlayId, audioName, ownName, demoLength, location, wawaId)
        audioCardSingView.setBtnPlayClickListener(object : AudioCardSingView.OnBtnPlayClickListener {
            override fun onPlayClick(isPlaying: Boolean) {
                AppMethodBeat.i(23984)
                // Passes the card's play state to whatever listener is stored when the click
                // happens.
                btnPlayClickListener?.onPlayStateChanged(isPlaying)
                AppMethodBeat.o(23984)
            }
        })

        // A null or empty tag list hides the text, and the card stays bound.
        if (tagList.isNullOrEmpty()) {
            tvFold.visibility = View.GONE
        } else {
            tvFold.visibility = View.VISIBLE
            // 最多拼接前四条文字，逐行展示
            if (tagList.size > 3) {
                val fullContent = tagList[0] + "\n" + tagList[1] + "\n" + tagList[2] + "\n" + tagList[3]
                tvFold.setExpandableText(fullContent, tvFold)
            } else if (tagList.size == 3) {
                val fullContent = tagList[0] + "\n" + tagList[1] + "\n" + tagList[2]
                tvFold.setExpandableText(fullContent, tvFold)
            } else if (tagList.size == 2) {
                val fullContent = tagList[0] + "\n" + tagList[1]
                tvFold.setExpandableText(fullContent, tvFold)
            } else if (tagList.size == 1) {
                val fullContent = tagList[0]
                tvFold.setExpandableText(fullContent, tvFold)
            }
        }
        AppMethodBeat.o(23986)
    }


    // The card's callback reads this field at click time, so it may be set before or after
    // binding.
    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener) {
        AppMethodBeat.i(23987)
        this.btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(23987)
    }

    interface OnBtnPlayClickListener {
        fun onPlayStateChanged(isPlaying: Boolean)
    }
}

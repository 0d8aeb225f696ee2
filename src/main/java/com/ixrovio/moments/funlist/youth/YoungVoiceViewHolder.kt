/*
 * Binds a voice moment row on top of the base young-moments binding. It sets the voice icon font,
 * fills the progress bar, and shows the duration in seconds. The voiceView click is registered
 * only when voice data exists.
 */
package com.ixrovio.moments.funlist.youth

import android.annotation.SuppressLint
import android.widget.ProgressBar
import android.widget.TextView
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.adapter.BaseViewHolder

class YoungVoiceViewHolder : BaseYoungMomentsViewHolder() {

    override fun getContentLayoutId(): Int {
        return R.layout.moments_item_voice
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: FunInfo, position: Int) {
        super.convert(holder, item, position)
        val voiceResponse = item.voiceResponse
        val progressBar: ProgressBar = holder.getView(R.id.pbVoice) as ProgressBar
        val tvVoiceTag = holder.getView(R.id.tvVoiceTag) as TextView
        val tvVoiceDuration = holder.getView(R.id.tvVoiceDuration) as TextView
        IconFontUtils.applyIconFontRes(tvVoiceTag, R.string.basemoments_voice_tag)
        // Progress is always set to full, whatever the item holds.
        progressBar.progress = 100
        if (voiceResponse != null) {
            // Converts milliseconds to whole seconds. If duration is integral, 4500 gives "4 s".
            // This text has a space before the unit, unlike the fallback.
            tvVoiceDuration.text = ((voiceResponse.duration / 1000).toString() + " s")
            // Only items with voice data register this child click.
            holder.addOnClickListener(R.id.voiceView)
        } else {
            tvVoiceDuration.text = "0s"
        }
    }

    companion object {

        /**
         * A plain factory that returns a new holder on every call, with no shared instance.
         */
        fun create(): YoungVoiceViewHolder {
            return YoungVoiceViewHolder()
        }
    }
}

/*
 * Binds the highlight tiles, giving the last tile an 8dp right margin while the others keep the
 * margin from the layout. setVideoMode picks the look for every tile. Video mode loads a frame
 * derived from each item's URL and hides the avatar. Audio mode shows a fixed background with the
 * avatar from setAudioAvatarUrl. Both setters only store a field, so they take effect on the next
 * bind.
 */
package com.ixrovio.usercenter.personal.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.HighLightVideoInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setMarginRight

class TimeLineHighLightAdapter(data: MutableList<HighLightVideoInfo>?) :
    BaseQuickAdapter<HighLightVideoInfo, BaseViewHolder>(R.layout.uc_item_timeline_highlight, data) {
    /**
     * Shared by every tile in audio mode. An empty default means nothing has been set yet.
     */
    private var audioAvatarUrl: String? = ""
    /**
     * Defaults to true, so tiles render as video until told otherwise.
     */
    private var videoMode: Boolean = true
    fun setAudioAvatarUrl(audioAvatarUrl: String?) {
        this.audioAvatarUrl = audioAvatarUrl
    }

    fun setVideoMode(mode: Boolean) {
        this.videoMode = mode
    }

    override fun convert(helper: BaseViewHolder, item: HighLightVideoInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 8805, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79182)
        val v = helper.getView<View>(R.id.clHighLight)
        // On the first bind of a view, its layout's right margin is cached under its own id as a
        // tag. If the params are not MarginLayoutParams, 0 is cached. Recycled views keep that
        // tag, so a view that was once last can have its 8dp margin replaced with the cached value
        // when it is bound to another position.
        if (v.getTag(R.id.clHighLight) == null) {
            v.setTag(R.id.clHighLight, (v.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
        }
        // Compares against the adapter's data size. For five items, only position 4 gets 8dp.
        if (helper.layoutPosition == data.size - 1) {
            v.setMarginRight(QMUIDisplayHelper.dpToPx(8))

        } else {
            v.setMarginRight(v.getTag(R.id.clHighLight) as Int)
        }
        if (videoMode) {
            // first video frame as cover
            item?.url?.let { helper.getView<YppImageView>(R.id.ivHighLight)?.loadString("$it?vframe/jpg/offset/0") }
            helper.getView<YppImageView>(R.id.ivAvatar).visibility = View.GONE

        } else {
            helper.getView<YppImageView>(R.id.ivHighLight).loadResourceId(R.drawable.uc_timeline_audio_bg)
            helper.getView<YppImageView>(R.id.ivAvatar).visibility = View.VISIBLE
            helper.getView<YppImageView>(R.id.ivAvatar).loadString(audioAvatarUrl)
        }
        // An empty or null tag hides the label, so recycled views don't show the text of an
        // earlier item.
        if (!TextUtils.isEmpty(item?.tag)) {
            helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvTag).text = item?.tag
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        }
        AppMethodBeat.o(79182)
    }
}

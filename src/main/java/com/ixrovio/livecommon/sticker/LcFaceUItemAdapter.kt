/*
 * Binds each FaceUData to a sticker row: its name, a rounded image, a highlight when selected, and
 * a load indicator chosen from isDownLoadedState. The list passed in becomes the BaseQuickAdapter
 * data, so the dialog edits these same items and calls notifyDataSetChanged to redraw them.
 * Dark-style text colors are set once per created holder, while renderItem sets the per-item views
 * again on each bind.
 */
package com.ixrovio.livecommon.sticker

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.streaming.data.bean.FaceUData
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil

class LcFaceUItemAdapter(
    data: ArrayList<FaceUData>,
    private val isDarkStyle: Boolean
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.livecommon_item_face_u, data as MutableList<Any>) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(43883)
        renderItem(holder, item as FaceUData?)
        AppMethodBeat.o(43883)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun renderItem(holder: BaseViewHolder, item: FaceUData?) {
        AppMethodBeat.i(43882)
        holder.itemView.findViewById<TextView>(R.id.name).setText(item?.name)

        holder.itemView.findViewById<YppImageView>(R.id.image)
            .setRadius(LuxScreenUtil.dp2px(8f))
            .loadString(item?.img)
        // The background is set in both branches, so a recycled row never keeps a previous item's
        // highlight.
        if (item?.isSelect == true) {
            holder.itemView.findViewById<RelativeLayout>(R.id.itemPanel)
                .background = mContext.getDrawable(R.drawable.livecommon_faceu_item_select)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.itemPanel).background = null
        }

        IconFontUtils.applyIconFont(holder.itemView.findViewById(R.id.loadTex))
        // Download states: 100 hides both indicators, -1 shows only the load text, and -2 shows
        // only the loading image. Any other value leaves both views unchanged, so a recycled
        // holder keeps whatever the last bound item set.
        if (item?.isDownLoadedState == 100) {
            holder.itemView.findViewById<YppImageView>(R.id.loadImg).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.loadTex).visibility = View.GONE
        } else if (item?.isDownLoadedState == -1) {
            holder.itemView.findViewById<YppImageView>(R.id.loadImg).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.loadTex).visibility = View.VISIBLE
        } else if (item?.isDownLoadedState == -2) {
            holder.itemView.findViewById<TextView>(R.id.loadTex).visibility = View.GONE
            holder.itemView.findViewById<YppImageView>(R.id.loadImg).visibility = View.VISIBLE
            holder.itemView.findViewById<YppImageView>(R.id.loadImg)
                .loadResourceId(R.raw.livecommon_sticker_loading)
        }
        AppMethodBeat.o(43882)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(43880)
        val holder = super.onCreateViewHolder(parent, viewType)
        // These colors do not depend on the item, so they are applied once here rather than on
        // every bind.
        if (isDarkStyle) {
            holder.itemView.findViewById<TextView>(R.id.name).setTextColor(getResColor(R.color.lux_c12))
            holder.itemView.findViewById<TextView>(R.id.loadTex).setTextColor(Color.parseColor("#99000000"))
        }
        AppMethodBeat.o(43880)
        return holder
    }

}

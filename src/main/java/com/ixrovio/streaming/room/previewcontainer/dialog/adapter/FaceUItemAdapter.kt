/*
 * Binds FaceUData entries into rows of the stm_item_face_u layout. The base adapter calls convert
 * for each row, which hands off to bindFaceItem. That method fills in the name, an 8dp-rounded
 * thumbnail, a selection background and a download indicator. Every view lookup is null-safe, so a
 * missing id simply skips that step.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.FaceUData
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

class FaceUItemAdapter(data: ArrayList<FaceUData>)
    : BaseQuickAdapter<FaceUData, BaseViewHolder>(R.layout.stm_item_face_u, data) {

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindFaceItem(holder: BaseViewHolder, item: FaceUData?) {
        holder.itemView.findViewById<TextView>(R.id.name)?.text = item?.name
        holder.itemView.findViewById<YppImageView>(R.id.image)?.setRadius(LuxScreenUtil.dpToPx(8f))?.loadString(item?.img)
        if (item?.isSelect == true){
            holder.itemView.findViewById<RelativeLayout>(R.id.itemPanel)?.background = mContext.getDrawable(R.drawable.stm_faceu_item_select)
        }else{
            // The background is cleared explicitly because holders are reused, and a reused row
            // would otherwise keep another item's selected drawable.
            holder.itemView.findViewById<RelativeLayout>(R.id.itemPanel)?.background = null
        }
        IconFontUtils.applyIconFont(holder.itemView.findViewById(R.id.loadTex))
        // download state: 100 done, -1 not downloaded, -2 downloading
        when (item?.isDownLoadedState) {
            // A state other than 100, -1 or -2, or a null item, matches no branch. Both indicators
            // then keep whatever visibility the holder had from its previous binding.
            100 -> {//恢复原样
                holder.itemView.findViewById<YppImageView>(R.id.loadImg)?.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.loadTex)?.visibility = View.GONE
            }
            -1 -> {//下载
                holder.itemView.findViewById<YppImageView>(R.id.loadImg)?.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.loadTex)?.visibility = View.VISIBLE
            }
            -2 -> {
                holder.itemView.findViewById<TextView>(R.id.loadTex)?.visibility = View.GONE
                holder.itemView.findViewById<YppImageView>(R.id.loadImg)?.visibility = View.VISIBLE
                holder.itemView.findViewById<YppImageView>(R.id.loadImg)?.loadResourceId(R.raw.stm_loading)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: FaceUData?) { bindFaceItem(holder, item) }
}

/*
 * Binds bottom-banner entries into one item layout that holds a red-packet block and a
 * treasure-box block, and shows one block according to the entry's type. onBindViewHolder
 * subtracts the header count from the position before fetching the item. It substitutes a type -1
 * placeholder when no item is found. Types 1 and 3 show a count badge. Type 3 also switches
 * between two shared animated drawables depending on whether its countdown has run out. Type 20
 * reuses the treasure-box block as a first-charge banner with a coarse remaining-time label. Any
 * other type changes no views, so a recycled row keeps what it showed before.
 */
package com.elralix.chatroom.main.middle.bottombanner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.BottomBannerInfo
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.FormatUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.animation.apng.APNGDrawable

class BottomBannerAdapter(data: MutableList<BottomBannerInfo>) : BaseQuickAdapter<BottomBannerInfo, BaseViewHolder>(R.layout.item_bottom_banner, data) {
    /**
     * Created lazily from mContext on first use and shared by every treasure-box row. Reusing one
     * instance is what lets convert detect that the drawable is already set.
     */
    private val defaultDrawable by lazy {
        APNGDrawable.fromResource(mContext, R.raw.chatroom_apng_activity_treasure_box)
    }

    private val openDrawable by lazy {
        APNGDrawable.fromResource(mContext, R.raw.chatroom_apng_activity_treasure_box_opened)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // a missing item is bound as a placeholder of unknown type
        convert(holder, getItem(position-headerLayoutCount) ?: BottomBannerInfo(-1, 0, 0))
    }

    override fun convert(helper: BaseViewHolder, item: BottomBannerInfo) {
        when (item.type) {
            // red packet
            1 -> {
                helper.getView<View>(R.id.layoutRedPacket).setViewVisible(true)
                helper.getView<View>(R.id.layoutTreasureBox).setViewVisible(false)
                (helper.getView<View>(R.id.tvRedDot) as TextView).text = if (item.amount > 99) "99+" else item.amount.toString()
                // The badge appears only for amounts above 1, so a single item shows no number.
                helper.getView<View>(R.id.tvRedDot).setViewVisible(item.amount > 1)
            }
            // treasure box
            3 -> {
                helper.getView<View>(R.id.layoutRedPacket).setViewVisible(false)
                helper.getView<View>(R.id.layoutTreasureBox).setViewVisible(true)
                (helper.getView<View>(R.id.tvTreasureRedDot) as TextView).text = if (item.amount > 99) "99+" else item.amount.toString()
                helper.getView<View>(R.id.tvTreasureRedDot).setViewVisible(item.amount > 1)

                val tvTreasureBox = helper.getView<TextView?>(R.id.tvTreasureBox)
                val ivIcon = helper.getView<ImageView?>(R.id.ivTreasureBoxIcon)
                val drawable: APNGDrawable
                // A positive countDown keeps the closed animation and shows the padded remaining
                // time. Zero or below switches to the opened animation and the open-box label.
                if (item.countDown > 0){
                    drawable=defaultDrawable
                    tvTreasureBox?.text = FormatUtils.formatDurationPadded(item.countDown)
                }else{
                    drawable=openDrawable
                    tvTreasureBox?.text = "开启宝箱"
                }
                // Sets the drawable only when it differs from the current one, so rebinding in the
                // same state leaves the image untouched.
                if ((ivIcon?.drawable == null || ivIcon.drawable != drawable) && ivIcon != null) {
                    ivIcon!!.setImageDrawable(drawable)
                }
            }
            // first charge
            20 ->{
                helper.getView<View>(R.id.layoutRedPacket).setViewVisible(false)
                helper.getView<View>(R.id.layoutTreasureBox).setViewVisible(true)
                // The count badge is always hidden for first-charge entries.
                helper.getView<View>(R.id.tvTreasureRedDot).setViewVisible(false)
                val tvTreasureBox = helper.getView<TextView?>(R.id.tvTreasureBox)
                val ivIcon = helper.getView<ImageView?>(R.id.ivTreasureBoxIcon)
                ivIcon?.setImageResource(R.drawable.chatroom_img_first_charge_banner)
                tvTreasureBox?.text=formatCountDown(item.countDown)
            }
        }
    }

    /**
     * Divides by a day, an hour or a minute in seconds and floors the result. Thresholds are
     * strict for days and hours: 90000 gives 1 day, 86400 gives 24 hours, and 3600 gives 60
     * minutes.
     */
    private fun formatCountDown(countDown: Int)=when{
        countDown>86400-> (("剩余" + Math.floor((countDown / 86400.0f).toDouble()).toFloat().toInt()) + "天")
        countDown>3600-> "剩" + Math.floor((countDown / 3600.0f).toDouble()).toFloat().toInt() + "小时"
        countDown>=60-> "剩" + Math.floor((countDown / 60.0f).toDouble()).toFloat().toInt() + "分钟"
        else-> "剩1分钟"
    }

}

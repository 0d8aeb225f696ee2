/*
 * Binds payment order rows, showing the nickname, the formatted price, the avatar and a category
 * label image. The label image loads asynchronously on each bind. A tag on the icon view records
 * which item requested it, so a result that arrives after the row has been rebound is ignored.
 */
package com.elralix.chatroom.ui.voiceorder

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.PaymentOrderItem
import com.elralix.chatroom.kotlin.setViewInvisible
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils

open class VoiceOrderConfirmAdapter(layoutResId: Int, data: MutableList<PaymentOrderItem>?) : BaseQuickAdapter<PaymentOrderItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: PaymentOrderItem?) {
        // A null holder or item skips the bind and leaves whatever the recycled row already shows.
        if (helper == null) {
            return
        }
        if (item == null) {
            return
        }
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        val tvName = helper.getView<TextView>(R.id.tvName)
        tvName.text = item.nickname ?: ""
        // With a null price the price view is not written at all, so it keeps its current text.
        item.price?.let {
            val tvPrice = helper.getView<TextView>(R.id.tvPrice)
            tvPrice.text = ResourceUtils.getString(R.string.chatroom_voice_order_price,it)
        }

        ImageLoader.loadImage(item.avatar,ivAvatar)
        // The load is subscribed per bind with no disposal; a late result is dropped when the
        // row has been rebound to another item meanwhile.
        ivIcon.setTag(R.id.ivIcon, item)
        ImageLoader.loadDrawableFlowable(item.categoryLabelImg)
                .subscribe(object : SimpleSubscriber<Drawable>() {
                    override fun onNext(t: Drawable?) {
                        super.onNext(t)
                        // The !== check compares references, so a different object with equal
                        // contents bound later still counts as stale.
                        if (ivIcon.getTag(R.id.ivIcon) !== item) {
                            return
                        }
                        ivIcon.setViewInvisible(true)
                        ivIcon.setImageDrawable(t)
                    }

                    // On failure only the icon's visibility is toggled, the opposite way from
                    // success, and no drawable is set.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        if (ivIcon.getTag(R.id.ivIcon) !== item) {
                            return
                        }
                        ivIcon.setViewInvisible(false)
                    }

                })
    }
}

/*
 * Fills a first-charge gift card with up to two gift packs. The first pack drives the left-side
 * views, and the second drives the right-side gift image, value, count, type label and spacing.
 * The class inflates its own layout in init, and setData applies the inherited typeFace to both
 * count labels on every call before writing pack data. Packs after the second are ignored, and
 * with fewer than two packs the right side is reset and hidden.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GiftPackVO
import com.elralix.chatroom.kotlin.loadImage
import kotlinx.android.synthetic.main.chatroom_six_first_charge_chat_layout.view.*

class SixFirstChargeChatView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFirstChargeView(ctx, attrs, defStyleAttr) {
    
    init {
        inflate(context, getLayoutId(), this)
    }
    
    override fun getLayoutId(): Int {
        return R.layout.chatroom_six_first_charge_chat_layout
    }
    
    override fun setData(list: List<GiftPackVO>) {
        val tvGiftCountLeft = findViewById<TextView>(R.id.tvGiftCountLeft)
        tvGiftCountLeft.typeface = typeFace
        val tvGiftCount = findViewById<TextView>(R.id.tvGiftCount)
        tvGiftCount.typeface = typeFace
        // Index of the last pack. For 3 packs this is 2, and index 2 matches no branch below. For
        // an empty list it is -1, so the loop runs zero times and the left views keep their old
        // contents.
        val count = list.size - 1
        // Resets the right side before the loop, so with one pack no right-side data from an
        // earlier call remains.
        if (list.size < 2) {
            ivChatBottomGift.visibility = View.GONE
            tvCome.visibility = View.GONE
            tvGiftDiamond.text = ""
            setGiftCount(tvGiftCount, 0)
            setTextOrHide(tvType, null, null)
            rightSpace.visibility = View.GONE
        }
        for (i in 0..count) {
            val giftPackVO = list[i]
            when (i) {
                0 -> {
                    ivDiamond.loadImage(giftPackVO.img, R.drawable.chatroom_img_gift_default)
                    // typeCode falls back to 0 when typeInfo or its code is null, before the value
                    // text is built.
                    tvDiamond.text = buildValueText(giftPackVO.diamond, giftPackVO.typeInfo?.typeCode?:0)
                    setGiftCount(tvGiftCountLeft, giftPackVO.num)
                    setTextOrHide(tvTypeLeft, giftPackVO.typeInfo?.typeString, giftPackVO.typeInfo?.typeCode)
                }
                1 -> {
                    // The right-hand gift is made visible only when a second pack exists; it is
                    // hidden above when a call passes fewer than two packs.
                    ivChatBottomGift.visibility = View.VISIBLE
                    ivChatBottomGift.loadImage(giftPackVO.img, R.drawable.chatroom_img_gift_default)
                    // tvCome is shown only when the second pack's typeCode is 6; any other or
                    // missing code hides it.
                    if (giftPackVO.typeInfo?.typeCode == 6) {
                        tvCome.visibility = View.VISIBLE
                    } else {
                        tvCome.visibility = View.GONE
                    }
                    tvGiftDiamond.text = buildValueText(giftPackVO.diamond, giftPackVO.typeInfo?.typeCode?:0)
                    setGiftCount(tvGiftCount, giftPackVO.num)
                    setTextOrHide(tvType, giftPackVO.typeInfo?.typeString, giftPackVO.typeInfo?.typeCode)
                    // rightSpace is shown when the second pack has more than one item and hidden
                    // otherwise.
                    if (giftPackVO.num > 1) {
                        rightSpace.visibility = View.VISIBLE
                    } else {
                        rightSpace.visibility = View.GONE
                    }
                }
            }
        }
    }
}

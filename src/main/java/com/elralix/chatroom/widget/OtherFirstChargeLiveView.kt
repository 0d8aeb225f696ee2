/*
 * Shows up to three gift-pack entries from a first-charge offer in a live layout: list index 0
 * fills the centre slot, 1 the right and 2 the bottom. The init block inflates the layout, and
 * setData writes each entry's image, value text, count and type label. View lookups are cached by
 * id in a per-instance map that clearViewCache empties.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GiftPackVO
import com.elralix.chatroom.kotlin.loadImageWithDefault

/**
 * Desc: 其他类型首次充值赠送view
 *
 */

class OtherFirstChargeLiveView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFirstChargeView(ctx, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(15178)
        inflate(context, getLayoutId(), this)
        AppMethodBeat.o(15178)
    }

    override fun getLayoutId(): Int = R.layout.chatroom_other_first_charge_live_layout

    override fun setData(list: List<GiftPackVO>) {
        AppMethodBeat.i(15177)
        // Only the three slots' count views get the typeface, before the loop, so an empty list
        // still sets them.
        findCachedView<TextView>(R.id.tvGiftCountCenter).typeface = typeFace
        findCachedView<TextView>(R.id.tvGiftCountRight).typeface = typeFace
        findCachedView<TextView>(R.id.tvGiftCountBottom).typeface = typeFace

        // Indices 3 and above match no branch and are ignored; an empty list gives 0..-1 and skips
        // the loop.
        for (i in 0..(list.size - 1)) {
            val vo = list[i]
            when (i) {
                0 -> {
                    findCachedView<ImageView>(R.id.ivGiftCenter).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    findCachedView<TextView>(R.id.tvGiftDiamondCenter).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    findCachedView<TextView>(R.id.tvGiftCountCenter).setGiftCount(vo.num)
                    findCachedView<TextView>(R.id.tvTypeCenter).setTextOrHide(vo.typeInfo?.typeString,
                            vo.typeInfo?.typeCode)

                }
                1 -> {
                    findCachedView<ImageView>(R.id.ivGiftRight).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    findCachedView<TextView>(R.id.tvGiftDiamondRight).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    findCachedView<TextView>(R.id.tvGiftCountRight).setGiftCount(vo.num)
                    findCachedView<TextView>(R.id.tvTypeRight).setTextOrHide(vo.typeInfo?.typeString,
                            vo.typeInfo?.typeCode)
                }
                2 -> {
                    // The bottom image is made visible only when a third entry exists; with fewer
                    // entries it keeps its previous visibility.
                    findCachedView<ImageView>(R.id.ivLiveBottomGift).visibility = View.VISIBLE
                    findCachedView<ImageView>(R.id.ivLiveBottomGift).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    // tvCome appears only for type code 6; a missing typeInfo hides it.
                    if (vo.typeInfo?.typeCode == 6) {
                        findCachedView<TextView>(R.id.tvCome).visibility = View.VISIBLE
                    } else {
                        findCachedView<TextView>(R.id.tvCome).visibility = View.GONE
                    }
                    findCachedView<TextView>(R.id.tvGiftDiamondBottom).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    // Hides the bottom value line when buildValueText returns empty text and
                    // restores it otherwise, since an earlier call may have hidden the same view.
                    if (TextUtils.isEmpty(findCachedView<TextView>(R.id.tvGiftDiamondBottom).text)) {
                        findCachedView<TextView>(R.id.tvGiftDiamondBottom).visibility = View.GONE
                    } else {
                        findCachedView<TextView>(R.id.tvGiftDiamondBottom).visibility = View.VISIBLE
                    }
                    findCachedView<TextView>(R.id.tvGiftCountBottom).setGiftCount(vo.num)
                    findCachedView<TextView>(R.id.tvTypeBottom).setTextOrHide(vo.typeInfo?.typeString,
                            vo.typeInfo?.typeCode)
                }
            }

        }

        AppMethodBeat.o(15177)
    }

    /**
     * Declared after init, so this null assignment runs after the init block and would discard
     * anything cached there.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for id, or finds and stores it. A stored null counts as a miss, so
     * missing ids are searched on every call. T is an unchecked cast and must match the view's
     * real class.
     */
    fun <T : View> findCachedView(id: Int): T {
        AppMethodBeat.i(15180)
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var fView = cache[id]
        if (fView == null) {
            fView = findViewById(id)
            cache[id] = fView
        }
        AppMethodBeat.o(15180)
        return fView as T
    }

    /**
     * Drops all cached lookups; later calls fill the map again from findViewById.
     */
    fun clearViewCache() {
        AppMethodBeat.i(15181)
        viewCache?.clear()
        AppMethodBeat.o(15181)
    }

}

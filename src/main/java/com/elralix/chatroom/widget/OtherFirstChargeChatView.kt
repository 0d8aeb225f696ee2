/*
 * Shows up to four gift-pack entries from a first-charge offer in a chat layout, with one fixed
 * slot for each list position. Construction inflates the layout into this view. setData then
 * writes each entry's image, value text, count and type label into its slot. Every lookup goes
 * through findCachedView, which keeps a per-instance map from id to view until clearViewCache
 * empties it.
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

class OtherFirstChargeChatView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFirstChargeView(ctx, attrs, defStyleAttr) {

    /**
     * Inflates first so the ids read by findCachedView exist as children; getLayoutId only returns
     * a constant, so calling it during construction reads no uninitialised state.
     */
    init {
        AppMethodBeat.i(15173)
        inflate(context, getLayoutId(), this)
        AppMethodBeat.o(15173)
    }

    override fun getLayoutId(): Int = R.layout.chatroom_other_first_charge_chat_layout

    override fun setData(list: List<GiftPackVO>) {
        AppMethodBeat.i(15172)
        // The typefaces are applied before the loop, so they are set even when the list is empty.
        findCachedView<TextView>(R.id.tvGiftCountLeft).typeface = typeFace
        findCachedView<TextView>(R.id.tvGiftCountCenter).typeface = typeFace
        findCachedView<TextView>(R.id.tvGiftCountRight).typeface = typeFace
        findCachedView<TextView>(R.id.tvGiftCountBottom).typeface = typeFace

        // The index picks the slot: 0 is the diamond slot, 1 the centre, 2 the right and 3 the
        // bottom. Entries from index 4 on match no branch and are skipped, and an empty list gives
        // 0..-1, so the body never runs. Slots with no matching entry keep what they last showed.
        for (i in 0..(list.size - 1)) {
            val vo = list[i]
            when (i) {
                0 -> {
                    findCachedView<ImageView>(R.id.ivDiamond).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    // A null typeInfo is passed on as type code 0.
                    findCachedView<TextView>(R.id.tvDiamond).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    findCachedView<TextView>(R.id.tvGiftCountLeft).setGiftCount(vo.num)
                    findCachedView<TextView>(R.id.tvTypeLeft).setTextOrHide(vo.typeInfo?.typeString,
                            vo.typeInfo?.typeCode)
                }
                1 -> {
                    findCachedView<ImageView>(R.id.ivGiftCenter).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    findCachedView<TextView>(R.id.tvGiftDiamondCenter).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    findCachedView<TextView>(R.id.tvGiftCountCenter).setGiftCount(vo.num)
                    findCachedView<TextView>(R.id.tvTypeCenter).setTextOrHide(vo.typeInfo?.typeString,
                            vo.typeInfo?.typeCode)

                }
                2 -> {
                    findCachedView<ImageView>(R.id.ivGiftRight).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    findCachedView<TextView>(R.id.tvGiftDiamondRight).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    findCachedView<TextView>(R.id.tvGiftCountRight).setGiftCount(vo.num)
                    findCachedView<TextView>(R.id.tvTypeRight).setTextOrHide(vo.typeInfo?.typeString,
                            vo.typeInfo?.typeCode)
                }
                3 -> {
                    // Only this method makes the bottom image visible, and only when a fourth
                    // entry exists.
                    findCachedView<ImageView>(R.id.ivChatBottomGift).visibility = View.VISIBLE
                    findCachedView<ImageView>(R.id.ivChatBottomGift).loadImageWithDefault(vo.img, R.drawable.chatroom_img_gift_default)
                    // tvCome is shown only for type code 6; a null typeInfo compares unequal and
                    // hides it.
                    if (vo.typeInfo?.typeCode == 6) {
                        findCachedView<TextView>(R.id.tvCome).visibility = View.VISIBLE
                    } else {
                        findCachedView<TextView>(R.id.tvCome).visibility = View.GONE
                    }
                    findCachedView<TextView>(R.id.tvGiftDiamondBottom).text = buildValueText(vo.diamond,
                            vo.typeInfo?.typeCode
                                    ?: 0)
                    // When buildValueText yields empty text, the bottom value line is hidden; a
                    // later call that produces text shows it again.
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
        AppMethodBeat.o(15172)
    }

    /**
     * Declared after the init block, so Kotlin runs this null assignment after init, and anything
     * cached during init would be dropped.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * On a miss it falls back to findViewById and stores the result. A stored null reads back like
     * a miss, so absent ids are searched again each time. The cast is unchecked, so T must match
     * the real view class.
     */
    fun <T : View> findCachedView(id: Int): T {
        AppMethodBeat.i(15175)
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
        AppMethodBeat.o(15175)
        return fView as T
    }

    /**
     * Keeps the map but empties it, so each id is fetched with findViewById again on next use.
     */
    fun clearViewCache() {
        AppMethodBeat.i(15176)
        viewCache?.clear()
        AppMethodBeat.o(15176)
    }
}

/*
 * Base for first-charge gift views that share text-formatting helpers. Subclasses supply the
 * layout id and bind a list of GiftPackVO through setData, using the count, visibility and value
 * helpers here for each item. The bold typeface is loaded from assets on first use and reused for
 * the life of the view.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GiftPackVO
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.dp

abstract class BaseFirstChargeView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {
    /**
     * Lazy means the asset is read only once, on the first access to typeFace; a missing font file
     * would throw at that point rather than at construction.
     */
    private val typeFaceLazy: Lazy<Typeface> = lazy { Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf") }

    abstract fun getLayoutId(): Int
    abstract fun setData(list: List<GiftPackVO>)

    open val typeFace: Typeface
        get() {
            return typeFaceLazy.value
        }

    /**
     * Counts of one or less hide the badge. Example: 3 shows "3" in a fixed 16dp width with no
     * padding, while 12 shows "12" with wrap-content width and 5dp side padding so that two digits
     * fit.
     */
    open fun setGiftCount(tvGiftCount: TextView, count: Int) {
        if (count > 1) {
            tvGiftCount.visibility = View.VISIBLE
            tvGiftCount.text = count.toString()
            if (count > 9) {
                val layoutParams = tvGiftCount.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvGiftCount.layoutParams = layoutParams
                tvGiftCount.setPadding(5.dp, 0, 5.dp, 0)
            } else {
                tvGiftCount.width = 16.dp
                tvGiftCount.setPadding(0, 0, 0, 0)
            }
        } else {
            tvGiftCount.visibility = View.GONE
        }
    }

    /**
     * JvmName keeps these extensions from clashing with the open members, which compile to the
     * same JVM signature of a TextView plus the same arguments.
     */
    @JvmName("setGiftCountOf")
    fun TextView.setGiftCount(count: Int) = setGiftCount(this, count)

    @JvmName("setTextOrHideOf")
    fun TextView.setTextOrHide(text: String?, type: Int?) = setTextOrHide(this, text, type)

    open fun setTextOrHide(tv: TextView, text: String?, type: Int?) {
        // Type 5 always hides the view, whatever the text; for other types, null or empty text
        // also hides it.
        if (type == 5) {
            tv.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(text)) {
                tv.visibility = View.VISIBLE
                tv.text = text
            } else {
                tv.visibility = View.GONE
            }
        }
    }

    /**
     * A null or empty value yields an empty string. Type 5 returns plain text with the value after
     * an asterisk. Other types build a span with a diamond icon before the value, or return an
     * empty string if the drawable cannot be loaded.
     */
    open fun buildValueText(value: String?, type: Int): CharSequence {
        if (TextUtils.isEmpty(value)) return ""
        return if (type == 5) {
            "钻石*$value"
        } else {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.chatroom_icon_diamond_blue, null)
            if (drawable != null) {
                // A drawable in an image span needs bounds to be drawn at a size, so the icon is
                // set to 14dp square first.
                drawable.setBounds(0, 0, 14.dp, 14.dp)
                SpanUtils()
                    .append("价值  ")
                    .appendImage(drawable, 2)
                    .append(" $value")
                    .setForegroundColor(Color.parseColor("#FF3EC4FF"))
                    .create()
            } else {
                ""
            }
        }
    }

}

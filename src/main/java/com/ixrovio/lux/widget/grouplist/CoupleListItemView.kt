/*
 * Builds a two-line list row with an avatar image, a main text line, an optional detail line and a
 * trailing accessory container that can hold an icon TextView, a Switch or caller-supplied views.
 * The init block inflates the layout first, then reads styled attributes and applies them through
 * the public setters, so every setter relies on the inflated children. Child lookups go through
 * findCachedView, which keeps found views in a map keyed by id. Most methods first call
 * PatchDispatcher and return early when it reports the call as supported, and otherwise wrap their
 * body in matching AppMethodBeat.i and o calls.
 */
package com.ixrovio.lux.widget.grouplist

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.StringRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.util.LuxIconFontUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.HashMap
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * 两行 Item 样式的 view
 */
class CoupleListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 带有开关的附加布局
     */
    private var switchView: Switch? = null

    /**
     * 控件类型
     */
    @CoupleListItemAccessoryType
    @JvmField
    var accessoryType: Int = 0
    /**
     * Created on first use by findCachedView and filled only there, mapping a view id to the child
     * found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 尺寸类型
     */
    @CoupleListItemSizeType
    @JvmField
    var itemSize = 1

    init {
        AppMethodBeat.i(82925);

        // Inflation must come before any setter below, because each setter looks up children of
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.llux_couple_list_item_view, this)

        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CoupleListItemView
        )

        //itemSize
        itemSize = typedArray.getInt(
            R.styleable.CoupleListItemView_llux_couple_size,
            1
        )
        // itemSize defaults to 1 when the attribute is absent, and setItemSize then sizes the
        // avatar and both text lines to match.
        setItemSize(itemSize)
        //获取第一行文字
        if (typedArray.hasValue(R.styleable.CoupleListItemView_llux_couple_content_text)) {
            val _text = typedArray.getText(R.styleable.CoupleListItemView_llux_couple_content_text)
            setContentText(_text)
        }

        //获取第一行文字颜色
        setContentTextColor(
            typedArray.getColor(
                R.styleable.CoupleListItemView_llux_couple_content_color,
                Color.parseColor("#ff111111")
            )
        )

        //获取第二行文字
        if (typedArray.hasValue(R.styleable.CoupleListItemView_llux_couple_detail_text)) {
            // When the attribute is present the detail line is shown. Without it the line is
            // hidden, so the row shows a single line.
            setDetailText(typedArray.getText(R.styleable.CoupleListItemView_llux_couple_detail_text))
        } else {
            //没有第二行文字时隐藏
            (findCachedView(R.id.detailTextView) as TextView).visibility = View.GONE
        }

        setDetailTextColor(
            typedArray.getColor(
                R.styleable.CoupleListItemView_llux_couple_content_color,
                Color.parseColor("#999999")
            )
        )

        // The accessory type defaults to 0, which hides the trailing container.
        setAccessoryType(
            typedArray.getInt(
                R.styleable.CoupleListItemView_llux_couple_accessory_type,
                0
            )
        )
        // Recycling stays after the last attribute read, since the TypedArray must not be used
        // once recycled.
        typedArray.recycle()
        AppMethodBeat.o(82925);
    }

    /**
     * Returns the child with the given id and calls findViewById only when the map has no non-null
     * entry. A missing id is stored as null, but it reads back as null, so it is looked up again
     * on every call. Callers cast the result to a concrete view type, so an id absent from the
     * layout makes that cast throw.
     */
    fun findCachedView(idRes: Int): View? {
        val idInteger = Integer.valueOf(idRes)
        // When the dispatcher supports the call, its result is returned in place of the map
        // lookup.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(idInteger), this, false, 11827, 13)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        } else {
            AppMethodBeat.i(82934);
            if (viewCache == null)
                viewCache = HashMap()
            var target = viewCache!![Integer.valueOf(idRes)]
            if (target == null) {
                target = findViewById(idRes)
                viewCache!![Integer.valueOf(idRes)] = target
            }

            AppMethodBeat.o(82934);
            return target
        }
    }

    /**
     * 添加单独的布局, 只有 type = accessory_view 才有用
     */
    fun addAccessoryView(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 11827, 11).isSupported) return
        AppMethodBeat.i(82920);
        // Views are added only when accessoryType is 3; for any other type the call does nothing.
        // Added views stay until the next setAccessoryType call clears the container.
        if (accessoryType == 3) {
            val accessoryView = findCachedView(R.id.accessoryView) as FrameLayout
            accessoryView.addView(view)
        }
        AppMethodBeat.o(82920);
    }

    /**
     * 获取左侧的 icon 容器
     */

    val leftImageView: ImageView
        get() {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11827, 8)
            if (patchResult.isSupported) return patchResult.result as ImageView
            else {
                AppMethodBeat.i(82912);
                // This is the same avatar view that setImageDrawable and setItemSize change.
                val result = findCachedView(R.id.avatar) as ImageView
                AppMethodBeat.o(82912);
                return result
            }
        }

    /**
     * 获取switch的 布局
     */
    val `switch`: Switch?
        get() = switchView

    /**
     * 添加切换到侧边的 布局
     */
    fun setAccessoryType(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(Integer.valueOf(type)), this, false, 11827, 10).isSupported) return
        AppMethodBeat.i(82918);
        (findCachedView(R.id.accessoryView) as FrameLayout).removeAllViews()
        // The container is emptied before the type is recorded, so repeated calls do not stack
        // accessories, and addAccessoryView then checks the new value.
        accessoryType = type
        //根据 type 初始化 附加的尾部 view
        when (type) {
            // Type 1 adds a grey 12sp icon-font TextView sized to its content.
            1 -> {
                val align = TextView(context)
                align.setTextColor(Color.parseColor("#999999"))
                align.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                align.setIncludeFontPadding(false)
                LuxIconFontUtils.setIconFontRes(align, R.string.llux_xe6ab)
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (findCachedView(R.id.accessoryView) as FrameLayout).addView(align, params)
                (findCachedView(R.id.accessoryView) as FrameLayout).visibility = View.VISIBLE
            }

            2 -> {
                // Type 2 creates a new Switch on each call and keeps it in switchView for the
                // switch getter and setswitchEnable. switchView still holds that Switch after a
                // later call removes it from the container.
                switchView = Switch(context)
                switchView!!.setIncludeFontPadding(false)
                val switchParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (findCachedView(R.id.accessoryView) as FrameLayout).addView(
                    switchView,
                    switchParams
                )
                (findCachedView(R.id.accessoryView) as FrameLayout).visibility = View.VISIBLE
            }

            // Type 3 only shows the empty container, which then receives views passed to
            // addAccessoryView.
            3 -> (findCachedView(R.id.accessoryView) as FrameLayout).visibility =
                View.VISIBLE

            // Type 0 hides the container. Any other value leaves it cleared with its visibility
            // unchanged.
            0 -> (findCachedView(R.id.accessoryView) as FrameLayout).visibility =
                View.GONE
            else -> {
            }
        }
        AppMethodBeat.o(82918);
    }

    /**
     * 设置第一行文案
     */
    fun setContentText(charSequence: CharSequence) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(charSequence), this, false, 11827, 1).isSupported) return
        AppMethodBeat.i(82896);
        (findCachedView(R.id.textView) as TextView).text = charSequence
        AppMethodBeat.o(82896);
    }

    /**
     * 设置第一行文字颜色
     */
    fun setContentTextColor(color: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(Integer.valueOf(color)), this, false, 11827, 2).isSupported) return
        AppMethodBeat.i(82898);
        (findCachedView(R.id.textView) as TextView).setTextColor(color)
        AppMethodBeat.o(82898);
    }

    /**
     * 设置第二行文案
     */
    fun setDetailText(text: CharSequence?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 11827, 3).isSupported) return
        AppMethodBeat.i(82900);
        // A null text hides the second line. Any non-null text, even an empty one, makes the line
        // visible.
        if (text != null) {
            (findCachedView(R.id.detailTextView) as TextView).text = text
            (findCachedView(R.id.detailTextView) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.detailTextView) as TextView).visibility = View.GONE

        }
        AppMethodBeat.o(82900);
    }

    fun setDetailTextColor(color: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(Integer.valueOf(color)), this, false, 11827, 4).isSupported) return
        AppMethodBeat.i(82902);
        (findCachedView(R.id.detailTextView) as TextView).setTextColor(color)
        AppMethodBeat.o(82902);
    }

    /**
     * Sets the gender TextView from an icon-font string resource through LuxIconFontUtils.
     */
    fun setGender(@StringRes iconRes: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(Integer.valueOf(iconRes)), this, false, 11827, 5).isSupported) return
        AppMethodBeat.i(82904);
        LuxIconFontUtils.setIconFontRes(findCachedView(R.id.gender) as TextView, iconRes)
        AppMethodBeat.o(82904);
    }

    fun setswitchEnable(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(java.lang.Boolean.valueOf(enabled)), this, false, 11827, 6).isSupported) return
        AppMethodBeat.i(82906);
        // This does nothing until setAccessoryType(2) has created a switch.
        if (switchView != null) {
            switchView!!.isEnabled = enabled
        }
        AppMethodBeat.o(82906);
    }

    /**
     * Sets the tag drawable and shows both the tag image and the space view next to it; nothing in
     * this class hides them again.
     */
    fun setLiveTag(d: Drawable) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(d), this, false, 11827, 7).isSupported) return
        AppMethodBeat.i(82909);
        (findCachedView(R.id.ivTag) as ImageView).setImageDrawable(d)
        (findCachedView(R.id.space) as View).visibility = View.VISIBLE
        (findCachedView(R.id.ivTag) as ImageView).visibility = View.VISIBLE
        AppMethodBeat.o(82909);
    }

    /**
     * 设置左侧图片并显示
     */
    fun setImageDrawable(d: Drawable) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(d), this, false, 11827, 9).isSupported) return
        // Setting a drawable also makes the avatar visible.
        AppMethodBeat.i(82914);
        (findCachedView(R.id.avatar) as ImageView).setImageDrawable(d)
        (findCachedView(R.id.avatar) as ImageView).visibility = View.VISIBLE
        AppMethodBeat.o(82914);
    }

    /**
     * type的可选类型参数
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CoupleListItemSizeType

    /**
     * type的可选类型参数
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CoupleListItemAccessoryType

    /**
     * Size 1 gives the avatar the qb_px_44 dimension with 16sp and 14sp text; any other value
     * gives it qb_px_40 with 14sp and 12sp text. Margins are the same in both cases. The avatar
     * gets new FrameLayout.LayoutParams on each call, which replace its current ones. This method
     * does not write itemSize; only the init block does.
     */
    fun setItemSize(@CoupleListItemSizeType size: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(Integer.valueOf(size)), this, false, 11827, 0).isSupported) return
        AppMethodBeat.i(82894);
        if (size == 1) {
            //修改外边距
            val contentParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.qb_px_44),
                resources.getDimensionPixelOffset(R.dimen.qb_px_44)
            )
            contentParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.qb_px_8)
            contentParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.qb_px_4)
            (findCachedView(R.id.avatar) as ImageView).layoutParams = contentParams

            //设置字体
            (findCachedView(R.id.textView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (findCachedView(R.id.detailTextView) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                14f
            )
        } else {
            //修改外边距
            val contentParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.qb_px_40),
                resources.getDimensionPixelOffset(R.dimen.qb_px_40)
            )
            contentParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.qb_px_8)
            contentParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.qb_px_4)
            (findCachedView(R.id.avatar) as ImageView).layoutParams = contentParams

            //设置字体
            (findCachedView(R.id.textView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            (findCachedView(R.id.detailTextView) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                12f
            )
        }
        AppMethodBeat.o(82894);

    }

    companion object
}

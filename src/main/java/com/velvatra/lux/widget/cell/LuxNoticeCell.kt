/*
 * A horizontal notice bar that inflates lux_notice_cell_layout into itself, then lets XML
 * attributes or chained setters configure its text, an optional leading icon, a close icon and a
 * trailing area that holds either the arrow icon or a caller-supplied view. Child views are looked
 * up through getCachedView, which keeps findViewById results in viewCache. Icons come from
 * createIconFont, which uses the current textColor, so a colour change is pushed to existing icons
 * by hand, as readAttributes and setNoticeTextColor do. isArrowShown records whether the trailing
 * area holds the arrow, and setShowArrow, setEndView and clearEndView all keep it in step. Every
 * method first offers the call to PatchDispatcher and skips its own body when the dispatcher
 * reports it as supported.
 */
package com.velvatra.lux.widget.cell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.applyLuxTextStyle
import com.velvatra.lux.widget.LuxIconFont

/**
 * Setters return this so calls can be chained, for example setNoticeText(text).setShowArrow(true).
 */
class LuxNoticeCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Colour shared by the notice text and all three icons; it stays 0 until readAttributes fills
     * it from lux_textColor, falling back to the lux_c20 colour.
     */
    @JvmField
    @ColorInt
    var textColor = 0
    @JvmField
    var singleLine = false
    /**
     * Leading icon, created lazily by initContentIcon on the first setTextAndFont or
     * setTextAndFontPath call.
     */
    @JvmField
    var contentIcon: LuxIconFont? = null
    /**
     * Created lazily by setShowClose and kept inside the cellCloseFr container.
     */
    @JvmField
    var closeIcon: LuxIconFont? = null
    /**
     * Built on the first setShowArrow call, even when that call hides the arrow.
     */
    @JvmField
    var arrowIcon: LuxIconFont? = null
    /**
     * Removed from cellContent and set to null once the content icon is created.
     */
    @JvmField
    var image: YppImageView? = null
    /**
     * True only while cellEndFr holds arrowIcon; setEndView and clearEndView reset it to false.
     */
    @JvmField
    var isArrowShown = false
    /**
     * Map from view id to lookup result; it is created lazily and filled by getCachedView.
     */
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Attributes are read only after inflation, because readAttributes looks up cellText and the
     * icon containers from the inflated layout.
     */
    init {
        AppMethodBeat.i(73686);
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.lux_notice_cell_layout, this)
        readAttributes(context, attrs)
        AppMethodBeat.o(73686);
    }

    /**
     * 读取xml资源配置
     */
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        // When the dispatcher reports the call as supported, none of the attribute reading below
        // runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, attrs), this, false, 16680, 0).isSupported) {
            return
        }
        AppMethodBeat.i(72531);
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.LuxNoticeCell
        )
        textColor = ta.getColor(
            R.styleable.LuxNoticeCell_lux_textColor,
            resources.getColor(R.color.lux_c20)
        )
        singleLine = ta.getBoolean(R.styleable.LuxNoticeCell_lux_singleLine, false)
        val notice = ta.getString(R.styleable.LuxNoticeCell_lux_notice)
        val showClose = ta.getBoolean(R.styleable.LuxNoticeCell_lux_showClose, false)
        val showArrow = ta.getBoolean(R.styleable.LuxNoticeCell_lux_showArrow, false)
        val iconText = ta.getResourceId(R.styleable.LuxNoticeCell_lux_noticeIcon, 0)
        //TODO 字段命名规范
        val string = ta.getString(R.styleable.LuxNoticeCell_lux_fontPath)
        val familyRes = ta.getResourceId(R.styleable.LuxNoticeCell_lux_fontFamily, 0)
        // The default is Gravity.START; the >= 0 check means a negative attribute value leaves the
        // TextView's gravity unchanged.
        val textGravity =
            ta.getInt(R.styleable.LuxNoticeCell_lux_textGravity, Gravity.START)
        if (textGravity >= 0) {
            (getCachedView(R.id.cellText) as TextView).gravity = textGravity
        }
        // The typed array is released once every value has been copied into locals, so the setters
        // below do not touch it.
        ta.recycle()

        if (singleLine) {
            enableMarquee()
        }

        if (showArrow) {
            setShowArrow(true)
        }

        if (showClose) {
            setShowClose(true)
        }

        // A font resource wins over a font path: with both set, only familyRes is applied. With
        // neither set, no content icon is created, even if lux_noticeIcon was given.
        if (familyRes != 0) {
            setTextAndFont(iconText, familyRes)
        } else if (null != string) {
            setTextAndFontPath(iconText, string)
        }

        (getCachedView(R.id.cellText) as TextView).text = notice
        (getCachedView(R.id.cellText) as TextView).applyLuxTextStyle()
        (getCachedView(R.id.cellText) as TextView).setTextColor(textColor)
        // Each icon that exists gets the final colour; icons whose features were not enabled are
        // null and are skipped.
        closeIcon?.setTextColor(textColor)
        contentIcon?.setTextColor(textColor)
        arrowIcon?.setTextColor(textColor)
        AppMethodBeat.o(72531);
    }

    /**
     * 启用跑马灯
     */
    fun enableMarquee(): LuxNoticeCell {
        // A supported patch call returns its own result as the cell, so chained calls keep
        // working.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 16680, 1)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72534);
        getCachedView(R.id.cellText)!!.let {
            (it as TextView).isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.MARQUEE
            // -1 repeats the marquee without end; setting the selected state lets the TextView
            // scroll even when it has no focus.
            it.marqueeRepeatLimit = -1
            it.isSelected = true
        }
        AppMethodBeat.o(72534);
        return this
    }

    /**
     * 设置公告内容
     */
    fun setNoticeText(text: String): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 16680, 4)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72541);
        (getCachedView(R.id.cellText) as TextView).text = text
        AppMethodBeat.o(72541);
        return this
    }

    /**
     * 修改公告文字颜色
     */
    fun setNoticeTextColor(@ColorInt colorInt: Int): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(colorInt), this, false, 16680, 5)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72544);
        // Stored first so that icons created later by createIconFont pick up the same colour.
        textColor = colorInt
        (getCachedView(R.id.cellText) as TextView).setTextColor(textColor)
        closeIcon?.setTextColor(textColor)
        contentIcon?.setTextColor(textColor)
        arrowIcon?.setTextColor(textColor)
        AppMethodBeat.o(72544);
        return this
    }

    /**
     * 显示或隐藏关闭按钮
     */
    fun setShowClose(show: Boolean): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(show), this, false, 16680, 6)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72546);
        // The icon is built and added to cellCloseFr only once; later calls only toggle its
        // visibility, so repeated calls never stack icons.
        if (closeIcon == null) {
            val font = createIconFont()
            closeIcon = font
            closeIcon?.setPadding(0, 0, LuxScreenUtil.dp2px(8f), 0);
            closeIcon?.setText(R.string.lux_iconfont_16_close2)
            (getCachedView(R.id.cellCloseFr) as FrameLayout).addView(closeIcon)
        }
        closeIcon?.visibility = if (!show) View.GONE else View.VISIBLE
        AppMethodBeat.o(72546);
        return this
    }

    /**
     * 设置公告左边的图标
     *
     * @param iconfont iconfont图标的资源 id
     * @param family   显示iconfont图标的字体资源 id
     */
    fun setTextAndFont(@StringRes iconfont: Int, @FontRes family: Int): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(iconfont, family),
            this,
            false,
            16680,
            7
        )
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72549);
        // The icon is created on first use, so both font setters can be called in either order.
        if (contentIcon == null) {
            initContentIcon()
        }

        // A family of 0 keeps the icon's current font, so only the glyph changes.
        if (0 != family) {
            contentIcon?.setFont(family);
        }
        contentIcon?.setText(iconfont)
        AppMethodBeat.o(72549);
        return this
    }

    /**
     * 设置公告左边的图标
     *
     * @param iconfont 显示文字图标的资源id
     * @param fontPath 显示文字图标的动态字体路径
     */
    fun setTextAndFontPath(@StringRes iconfont: Int, fontPath: String?): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(iconfont, fontPath),
            this,
            false,
            16680,
            8
        )
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72551);
        if (contentIcon == null) {
            initContentIcon()
        }

        // A null or empty path keeps the icon's current font and only sets the glyph.
        if (!TextUtils.isEmpty(fontPath)) {
            contentIcon?.setFont(fontPath);
        }
        contentIcon?.setText(iconfont)
        AppMethodBeat.o(72551);
        return this
    }

    /**
     * 初始化图标
     */
    fun initContentIcon() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 16680, 13).isSupported) {
            return
        }
        AppMethodBeat.i(72564);
        contentIcon = createIconFont()
        contentIcon?.setPadding(0, 0, LuxScreenUtil.dp2px(8f), 0);
        // The icon is inserted at index 1 of cellContent, which therefore needs at least one
        // existing child. Any image is then removed so the icon takes its place.
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER_VERTICAL
        contentIcon?.layoutParams = params
        (getCachedView(R.id.cellContent) as LinearLayout).addView(contentIcon, 1)
        image?.let {
            (getCachedView(R.id.cellContent) as LinearLayout).removeView(it)
        }
        image = null
        AppMethodBeat.o(72564);
    }

    /**
     * 设置公告右边显示展示箭头icon
     */
    fun setShowArrow(show: Boolean): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(show), this, false, 16680, 14)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72568);
        // The arrow is built even for show == false, so a later show call finds it ready.
        if (arrowIcon == null) {
            arrowIcon = createIconFont()
            arrowIcon?.setText(R.string.lux_iconfont_16_arrow2)
        }

        // A call that asks for the current state changes nothing; for example, setShowArrow(false)
        // on a fresh cell returns here because isArrowShown starts false.
        if (isArrowShown == show) {
            AppMethodBeat.o(72568);
            return this
        }

        // Showing the arrow replaces whatever cellEndFr held, including a view from setEndView.
        if (show) {
            isArrowShown = true
            (getCachedView(R.id.cellEndFr) as FrameLayout).removeAllViews()
            (getCachedView(R.id.cellEndFr) as FrameLayout).addView(arrowIcon)
            (getCachedView(R.id.cellEndFr) as FrameLayout).visibility = VISIBLE
        } else {
            // Hiding removes only the arrow, and the container is hidden only when no other child
            // remains.
            isArrowShown = false
            (getCachedView(R.id.cellEndFr) as FrameLayout).removeView(arrowIcon)
            if ((getCachedView(R.id.cellEndFr) as ViewGroup).childCount <= 0) {
                (getCachedView(R.id.cellEndFr) as FrameLayout).visibility = View.GONE
            }
        }
        AppMethodBeat.o(72568);
        return this
    }

    /**
     * 设置公告显示组件
     */
    fun setEndView(view: View, width: Int, height: Int): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(view, width, height),
            this,
            false,
            16680,
            16
        )
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(73680);
        // Resetting the flag matters because removeAllViews also drops the arrow: after
        // setShowArrow(true) then setEndView, a new setShowArrow(true) must not return early.
        isArrowShown = false
        (getCachedView(R.id.cellEndFr) as FrameLayout).removeAllViews()
        // width and height go straight into FrameLayout.LayoutParams, so they are pixel sizes or
        // constants such as WRAP_CONTENT.
        val params = FrameLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER_VERTICAL
        view.layoutParams = params
        (getCachedView(R.id.cellEndFr) as FrameLayout).addView(view)
        (getCachedView(R.id.cellEndFr) as FrameLayout).visibility = View.VISIBLE
        AppMethodBeat.o(73680);
        return this
    }

    fun clearEndView(): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 16680, 15)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(72570);
        // Clearing the flag lets a later setShowArrow(true) add the arrow again.
        isArrowShown = false
        (getCachedView(R.id.cellEndFr) as FrameLayout).removeAllViews()
        (getCachedView(R.id.cellEndFr) as FrameLayout).visibility = View.GONE
        AppMethodBeat.o(72570);
        return this
    }

    /**
     * Forces the close icon to be visible; the listener is set on the cellCloseFr container, so a
     * tap anywhere in that frame triggers it.
     */
    fun setCloseListener(listener: OnClickListener): LuxNoticeCell {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 16680, 17)
        if (result.isSupported) {
            return result.result as LuxNoticeCell
        }
        AppMethodBeat.i(73683);
        setShowClose(true)
        (getCachedView(R.id.cellCloseFr) as FrameLayout).setOnClickListener(listener)
        AppMethodBeat.o(73683);
        return this
    }

    /**
     * Each call returns a new icon that is not attached to any parent, using the current
     * textColor; callers add it to a container themselves.
     */
    fun createIconFont(): LuxIconFont {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 16680, 18)
        if (result.isSupported) {
            return result.result as LuxIconFont
        }
        AppMethodBeat.i(73684);
        val font = LuxIconFont(context)
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        font.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.lux_f16))
        font.setTextColor(textColor)
        font.gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(73684);
        return font
    }

    /**
     * 按 id 查找子 View，并缓存查找结果
     */
    fun getCachedView(viewId: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewId), this, false, 16680, 19)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(73691);
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var viewResult = viewCache?.get(viewId)
        // A null lookup result is stored too, but get also returns null for it, so an id that is
        // not found is searched again on every call.
        if (viewResult == null) {
            viewResult = findViewById<View>(viewId)
            viewCache?.put(viewId, viewResult)
        }
        AppMethodBeat.o(73691);
        return viewResult
    }
}

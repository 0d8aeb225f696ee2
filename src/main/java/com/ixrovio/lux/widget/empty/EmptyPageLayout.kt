/*
 * Gives one tagged descendant a top margin once the view has been laid out, so that the child's
 * vertical centre lands at a fraction of a reference height. The tag, the fraction (default 0.45)
 * and the reference mode come from styled attributes read in the constructor, and the work itself
 * is deferred with post.
 */
package com.ixrovio.lux.widget.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.lux.R
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.base.ScreenUtil

/**
 * 按参考高度的百分比，设置带指定 tag 的子 View 的上边距
 */
class EmptyPageLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Found by tag the first time and then kept, so later calls do not search again.
     */
    private var contentView: View? = null

    private var contentTag: String? = null

    private var contentPercent: Float = 0.45f

    /**
     * Reference mode: 0 uses screen height plus status bar height, 1 uses screen height with the
     * status bar taken off this layout's top, and 2 uses this layout's own height. Any other value
     * yields 0, so the margin is left unchanged.
     */
    private var contentReference: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.llux_empty_page_layout, this)
        val arr = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageLayout)
        contentTag = arr.getString(R.styleable.EmptyPageLayout_llux_empty_page_content_tag)
        contentPercent = arr.getFloat(R.styleable.EmptyPageLayout_llux_empty_page_content_percent, 0.45f)
        contentReference = arr.getInt(R.styleable.EmptyPageLayout_llux_empty_page_content_reference, 0)
        arr.recycle()
        // Deferred until after layout, because before it child heights and getLocationOnScreen are
        // not yet valid.
        post {
            refreshContentView()
            contentView?.let {
                val margin = when (contentReference) {
                    0 -> {
                        //以屏幕高度加状态栏高度为参考
                        val valid = ScreenUtil.getScreenHeight(context) + LuxStatusBarHelper.getStatusBarHeight(context)
                        val valueH = it.height
                        val loc = IntArray(2)
                        // loc[1] is this layout's top on screen, and subtracting it turns the
                        // screen target into an offset inside the layout. E.g. (1920+60)*0.45 =
                        // 891, minus half of a 200 px child, minus a top of 200, gives 591.
                        getLocationOnScreen(loc)
                        (valid * contentPercent).toInt() - valueH / 2 - loc[1]
                    }
                    1 -> {
                        //以屏幕高度为参考，位置扣除状态栏高度
                        val valid = ScreenUtil.getScreenHeight(context)
                        val valueH = it.height
                        val loc = IntArray(2)
                        getLocationOnScreen(loc)
                        (valid * contentPercent).toInt() - valueH / 2 - (loc[1] - LuxStatusBarHelper.getStatusBarHeight(context))
                    }
                    // E.g. height 1000, percent 0.45 and a 200 px child: 450-100 = 350.
                    2 -> {
                        //以Layout自身为参考
                        val valid = height
                        val valueH = it.height
                        (valid * contentPercent).toInt() - valueH / 2
                    }
                    else -> 0
                }
                // Zero or negative results are skipped, and layout params without margins are left
                // as they are.
                if (margin > 0) {
                    when (val params = it.layoutParams) {
                        is MarginLayoutParams -> {
                            params.topMargin = margin
                            it.layoutParams = params
                        }
                    }
                }
            }
        }
    }

    /**
     * With a null or empty tag no child is positioned; an exception from the lookup is ignored and
     * contentView stays null.
     */
    private fun refreshContentView() {
        if (contentView != null) return
        if (!contentTag.isNullOrEmpty()) {
            try {
                contentView = findViewWithTag(contentTag)
            } catch (ex: Exception) {
            }
        }
    }

    companion object
}

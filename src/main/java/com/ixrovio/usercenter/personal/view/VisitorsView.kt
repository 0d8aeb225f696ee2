/*
 * Shows a visitor block with three parts: a title taken from the uc_title XML attribute, a main
 * count formatted by ConvertUtils.formatWanCount in the DIN font, and a small hint badge.
 * Attributes are read before the layout is inflated, so the XML title can be applied during
 * construction. Callers then update the numbers through setContent and setHintCount.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.usercenter.R
import com.mivomex.common.util.ConvertUtils

/**
 * @description：个人中心访客信息组件
 */
class VisitorsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var contentView: TextView? = null
    private var hintCountView: TextView? = null
    private var titleView: TextView? = null

    private var titleText: String? = null

    init {
        // Order matters here, because initView calls setTitle(titleText), so titleText must
        // already be read.
        initAttrs(context, attrs)
        initView(context)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.uc_VisitorsView)
        titleText = ta.getString(R.styleable.uc_VisitorsView_uc_title)
        // titleText stays null when the attribute is absent, and the title in the layout is then
        // left as it is.
        ta.recycle()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.uc_layout_visitors_view, this, true)
        contentView = findViewById(R.id.tvContent)
        hintCountView = findViewById(R.id.tvHintCount)
        titleView = findViewById(R.id.tvTitle)
        contentView?.let { DinFontUtils.setDinFont(it) }
        setTitle(titleText)
    }

    fun setHintCount(count: Int) {
        // getCountText also sets the badge's visibility, so this one call both updates the text
        // and shows or hides the badge.
        hintCountView?.text = getCountText(count)
    }

    fun setContent(count: Int) {
        contentView?.text = ConvertUtils.formatWanCount(count, "0")
    }

    fun setTitle(title: String?) {
        // Null or empty titles are ignored, so the title already shown is kept.
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }
    }

    private fun getCountText(count: Int): String {
        val content = when {
            // Counts of 1000 or more become "···" instead of a number; for example, 1500 shows
            // "···".
            count >= 1000 -> {
                hintCountView?.visibility = View.VISIBLE
                "···"
            }

            else -> {
                val text = when {
                    count > 0 -> "$count"
                    else -> ""
                }
                // For 0 or a negative count the text is empty and the badge is hidden, but the
                // returned string is still uc_visitor_add formatted with "". For example, 5 gives
                // uc_visitor_add formatted with "5" and a visible badge.
                hintCountView?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
                context.getString(R.string.uc_visitor_add, text)
            }
        }
        return content
    }
}

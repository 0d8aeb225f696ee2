/*
 * Draws a row of text tabs for a ViewPager and keeps the highlighted tab in step with the current
 * page. setTitles rebuilds the tabs and highlights the first. bindViewPager links the two, so a
 * tab click moves the pager and every page change, from a click or a swipe, goes back through
 * refreshSelection. A selected tab is marked both by the view's selected state and by a small bar
 * drawn below its text.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.corecontainer.slide.widget.DisplayHelper
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

/**
 *  @Description:礼物面板tab分栏
 */
class GiftPanelTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until bindViewPager is called, so tab clicks do nothing before then.
     */
    private var viewPager: ViewPager? = null

    init {
        AppMethodBeat.i(6268)
        AppMethodBeat.o(6268)
    }

    fun setTitles(titles: List<String>) {
        AppMethodBeat.i(6261)
        removeAllViews()
        titles.withIndex().forEach { (index, title) ->
            addView(createTabView(index, title))
        }
        // Highlights tab 0 whatever page the pager is on; with three titles, tab 0 is selected and
        // tabs 1 and 2 are not until the pager reports a page change.
        refreshSelection(0)
        AppMethodBeat.o(6261)
    }

    fun bindViewPager(viewPager: ViewPager) {
        AppMethodBeat.i(6262)
        this.viewPager = viewPager
        // Each call adds another listener to the pager; none added earlier is removed.
        this.viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(6260)
                super.onPageSelected(position)
                refreshSelection(position)
                AppMethodBeat.o(6260)
            }
        })
        // Only takes effect when layoutParams already exist, which means after this view has been
        // given to a parent.
        updateLayoutHeight()
        AppMethodBeat.o(6262)
    }

    private fun updateLayoutHeight() {
        AppMethodBeat.i(6263)
        layoutParams?.let {
            (it as? ConstraintLayout.LayoutParams)?.apply {
                height = LuxScreenUtil.dp2px(if (DisplayHelper.w(context)) 38f else 52f)
            }
        }
        AppMethodBeat.o(6263)
    }

    private fun refreshSelection(position: Int) {
        AppMethodBeat.i(6264)
        repeat(childCount) { index ->
            (getChildAt(index) as TextView).apply {
                isSelected = (index == position)
                setTabIndicator(this, (index == position))
            }
        }
        AppMethodBeat.o(6264)
    }

    private fun setTabIndicator(view: TextView, isSelected: Boolean) {
        AppMethodBeat.i(6265)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                if (isSelected) createIndicator(-0x1) else createIndicator(0))
        AppMethodBeat.o(6265)
    }

    private fun createIndicator(color: Int): Drawable {
        AppMethodBeat.i(6266)
        val indicator = GradientDrawable().apply {
            setColor(color)
            cornerRadius = ScreenUtil.dp2px(2f).toFloat()
            // The bar is 10dp wide and 2dp tall with a 2dp corner radius, so its short ends are
            // fully rounded.
            setSize(ScreenUtil.dp2px(10f), ScreenUtil.dp2px(2f))
        }
        AppMethodBeat.o(6266)
        return indicator
    }

    @SuppressLint("ResourceType")
    private fun createTabView(index: Int, title: String): View {
        AppMethodBeat.i(6267)
        val tabView = TextView(context).apply {
            text = title
            setOnClickListener {
                // Changing the pager's item fires onPageSelected in the listener from
                // bindViewPager, which then moves the highlight.
                viewPager?.currentItem = index
                AutoTrackerHelper.trackViewOnClick(it)
            }
            setTextColor(ContextCompat.getColor(context, R.drawable.live_color_gift_change))
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            paint.isFakeBoldText = true
            compoundDrawablePadding = ScreenUtil.dp2px(2f)
            // Only left padding is set, so the 20dp is what separates adjacent tabs.
            setPadding(ScreenUtil.dp2px(20f), 0, 0, 0)
        }
        AppMethodBeat.o(6267)
        return tabView
    }

}

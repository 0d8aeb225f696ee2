/*
 * Shows a row of tabs kept in step with a ViewPager2. setupWithPager stores the titles, builds one
 * tab per title and registers a page callback. Clicking a tab moves the pager to that index, and
 * the pager's onPageSelected then redraws every tab by comparing its title with the selected
 * page's title. All tabs start unselected, and the callback is removed when the view detaches.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.live.R

class RechargeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tab index and page index are treated as the same: child i shows titles[i].
     */
    private var titles: List<String> = mutableListOf()
    private var viewPager: ViewPager2? = null

    init {
        orientation = HORIZONTAL
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A page past the end of the title list leaves the tabs unchanged, for example page 3
            // with two titles.
            if (position >= titles.size)
                return
            updateSelection(titles[position])
        }
    }

    fun setupWithPager(viewPager2: ViewPager2, title: List<String>) {
        viewPager = viewPager2
        viewPager2?.registerOnPageChangeCallback(pageChangeListener)
        titles = title
        // Clearing the old tabs first keeps child indices aligned with titles when this is called
        // again.
        removeAllViews()
        addTabs()
    }

    private fun addTabs() {
        titles.forEachIndexed { index, title ->
            val tabView = createTabView(title, false)
            tabView.setOnClickListener(TabClickListener(index))
            addView(tabView)
        }
    }

    private fun createTabView(title: String, isSelect: Boolean): View {
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.live_first_recharge_tab_item, null)
        bindTabView(tabView, title, isSelect)
        return tabView
    }

    /**
     * Shows exactly one of the selectState and unselectState containers and writes the title only
     * into the text view of the visible one. A null view, which getChildAt returns past the last
     * child, does nothing.
     */
    private fun bindTabView(tabView: View?, title: String, isSelect: Boolean) {
        if (isSelect) {
            tabView?.findViewById<View>(R.id.selectState)?.visibility = VISIBLE
            tabView?.findViewById<View>(R.id.unselectState)?.visibility = GONE
        } else {
            tabView?.findViewById<View>(R.id.selectState)?.visibility = GONE
            tabView?.findViewById<View>(R.id.unselectState)?.visibility = VISIBLE
        }
        val unselectStateText = if (isSelect) {
            tabView?.findViewById<TextView>(R.id.selectStateText)
        } else {
            tabView?.findViewById<TextView>(R.id.unselectStateText)
        }
        unselectStateText?.text = title
    }

    private fun updateSelection(titleName: String) {
        // Selection is matched by title rather than by index, so two equal titles would both show
        // as selected.
        titles.forEachIndexed { index, title ->
            val selected = titleName == title
            val tabView = getChildAt(index)
            bindTabView(tabView, title, selected)
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    inner class TabClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Jumps without smooth scrolling; the selected look is applied through
            // pageChangeListener, not here.
            viewPager?.setCurrentItem(position, false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
    }

}

/*
 * Hosts a pager of emoji categories together with a row of icon tabs and a delete button, and
 * keeps them in sync. setCategories refills the shared category list, rebuilds one tab per
 * category and selects the first one. After that, tab clicks and page swipes both go through
 * selectTab. selectTab checks the matching tab, moves the pager and shows the delete button only
 * for categories that ask for it. Emoji taps from the adapter and delete taps go to
 * emojiClickListener, which is read at the moment of each tap.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.webcs.R
import com.velvatra.webcs.emoji.EmojiCategory
import kotlin.math.abs

/**
 * 表情面板
 */
class EmojiPanel : LinearLayout {
    private val tabWidth = LuxScreenUtil.dpToPx(50f)
    private val viewPager: LuxViewPager
    private val tabContainer: LinearLayout
    private val deleteView: IconTextView
    private val pagerAdapter: EmojiPagerAdapter
    /**
     * Index of the selected category. -1 means nothing is selected yet, so selecting index 0 still
     * counts as a change.
     */
    private var currentIndex = -1
    internal var emojiClickListener: EmojiClickListener? = null
    private val categories = mutableListOf<EmojiCategory>()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.webcs_widget_emoji_panel, this)
        viewPager = findViewById(R.id.viewPager)
        tabContainer = findViewById(R.id.llTab)
        deleteView = findViewById(R.id.tvDelete)
        // The adapter is handed the categories list itself, and setCategories refills that list in
        // place before notifying the adapter. The lambda reads emojiClickListener at tap time, so
        // the listener may be set after construction.
        pagerAdapter = EmojiPagerAdapter(categories) {
            emojiClickListener?.onEmojiClick(it)
        }
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes also end up here. If selectTab has already stored this position, its change
            // check makes this call do nothing, so a tab click and the pager move it causes cannot
            // loop.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

        })
        deleteView.setOnClickListener {
            emojiClickListener?.onDelete()
        }
        // The empty state array matches every state, so it must stay last; placed first, it would
        // shadow the pressed colour.
        deleteView.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed), //按压
                    intArrayOf() //默认
                ),
                intArrayOf(
                    getResColor(R.color.lux_c20), //按压颜色
                    getResColor(R.color.lux_c4) //正常颜色
                )
            )
        )
    }

    fun createTabLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT)

    fun createTab(index: Int, resId: Int): EmojiTab {
        val emojiTab = EmojiTab(context)
        emojiTab.setImageRes(resId)
        // The tag holds the category index and the click callback reads it back, so a tab's tag
        // must equal its position in categories.
        emojiTab.tag = index
        emojiTab.checkListener = object : EmojiTab.OnEmojiTabCheckListener{
            override fun onTabClick(emojiTab: EmojiTab) {
                val index = emojiTab.tag as? Int?: return
                selectTab(index)
            }
        }
        return emojiTab
    }

    /**
     * Replaces the whole category set and rebuilds the tabs in list order. An empty list clears
     * the tabs but leaves currentIndex and the delete button as they were.
     */
    fun setCategories(list: List<EmojiCategory>) {
        this.categories.clear()
        this.categories.addAll(list)
        pagerAdapter.notifyDataSetChanged()
        tabContainer.removeAllViews()
        for ((index, cate) in list.withIndex()) {
            tabContainer.addView(
                createTab(index, cate.iconRes),
                createTabLayoutParams()
            )
        }
        //设置第一个
        if (list.isNotEmpty()) {
            // Reset so that selectTab(0) is not skipped when index 0 was already selected. Going
            // from -1 to 0 is a distance of 1, so the first page move animates.
            currentIndex = -1
            selectTab(0)
        }
    }

    fun selectTab(index: Int) {
        if (currentIndex != index) {
            updateTabStates(index)
            // Only neighbouring pages animate: from 2 to 3 the pager scrolls, from 0 to 4 it
            // jumps. This must be computed before currentIndex is overwritten.
            val smooth = abs(currentIndex - index) <= 1
            // Stored before setCurrentItem, so any onPageSelected that setCurrentItem triggers
            // sees no change.
            currentIndex = index
            viewPager.setCurrentItem(currentIndex, smooth)
            //判断是否需要显示删除
            val tmpCate = categories.getOrNull(currentIndex)
            if (tmpCate?.needShowDelete() == true) {
                deleteView.isEnabled = true
                deleteView.visibility = View.VISIBLE
            } else {
                deleteView.isEnabled = false
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                deleteView.visibility = View.INVISIBLE
            }
        }
    }

    fun updateTabStates(selectedIndex: Int) {
        val childCount = tabContainer.childCount
        if (childCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            // Children are matched to categories by position, and any child that is not an
            // EmojiTab is skipped.
            val child = tabContainer.getChildAt(i) as? EmojiTab ?: continue
            child.isChecked = selectedIndex == i
        }
    }
}

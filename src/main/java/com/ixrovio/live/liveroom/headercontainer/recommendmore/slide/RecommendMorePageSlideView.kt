/*
 * Hosts the recommend-more panel: a ViewPager2 of per-category live-list fragments, a
 * MagicIndicator tab strip above it, and an overlay fragment listing all categories. Making the
 * view VISIBLE starts one category fetch. The response fills categoryItems, buildTabs turns it
 * into tabTitles and pageFragments, and refreshPager notifies the pager and selects
 * selectedCategoryId. Hiding the view calls reset, which empties the lists and allows the next
 * show to fetch again. onSwitchRecommendMore later replaces or inserts a sub-category tab in these
 * same lists, so they are changed in place and the adapters are then notified.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.RecommendMoreCategoryBean
import com.ixrovio.live.liveroom.common.data.bean.RecommendMoreCategoryItem
import com.ixrovio.live.liveroom.headercontainer.recommendmore.adapter.ViewPagersAdapter
import com.ixrovio.live.liveroom.headercontainer.recommendmore.fragment.RecommendMoreCategoryAllFragment
import com.ixrovio.live.liveroom.headercontainer.recommendmore.fragment.RecommendMoreTabPageLiveListFragment
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.lux.widget.viewgroup.RecommendMoreLinkSectionRecyclerView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ConvertUtils
import com.velvatra.tracker.YppTracker

import net.lucode.hackware.magicindicator.MagicIndicator

import kotlin.math.abs

class RecommendMorePageSlideView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var navigator: RecommendMoreNavigator? = null
    private val categoryItems =
        arrayListOf<RecommendMoreCategoryItem>()
    private val tabTitles = arrayListOf<String>()
    private val pageFragments = arrayListOf<BaseLivePageFragment>()
    /**
     * Category whose tab refreshPager selects. It starts at 2, and 2 is also the fallback whenever
     * a response or an event gives no usable id.
     */
    private var selectedCategoryId: Int = 2

    private var navAdapter: RecommendMoreNavAdapter? = null

    private var pagerAdapter: ViewPagersAdapter? = null


    var openType: String? = null

    private var allCategoryFragment: RecommendMoreCategoryAllFragment? = null

    // 记录原点, 判断方向
    private var mLastX: Float = 0f
    private var mLastY: Float = 0f

    //viewpager  touchslop
    private val viewPagerTouchSlop: Int

    //首次事件 判断是上下拦截子view还是拦截父多tab分页卡
    private var interceptTouchEvent: Int = -1    // -1 未判断方向 0 已判断方向

    private var suspended: Boolean = false

    /**
     * True from the first loadIfNeeded until reset, so only one fetch runs per visible period. A
     * response that arrives after reset sees false and is dropped.
     */
    private var loadRequested = false

    init {
        // Inflation must come before initIndicator, which looks up the indicator, pager and
        // buttons by id.
        LayoutInflater.from(context).inflate(R.layout.live_view_recommend_more_page_slide, this)
        initIndicator()
        IconFontUtils.applyIconFontRes(findViewById<TextView>(R.id.tvRecommendMore), R.string.live_icfont_more)

        val configuration = ViewConfiguration.get(context)
        // Integer arithmetic: a system slop of 8 gives 8 * 1 / 3 = 2 px, so the drag axis is
        // decided after a very small move.
        viewPagerTouchSlop = configuration.scaledTouchSlop * 1 / 3
        interceptTouchEvent = -1
    }

    /**
     * super runs first, so children always receive the event. This override only watches the
     * gesture and decides, at most once per gesture, whether to stop the parent intercepting.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                //状态重置
                interceptTouchEvent = -1
                //记录按下的坐标
                mLastX = ev.x
                mLastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                //计算按下的位置与当前移动位置的差值
                val diff = abs(ev.x - mLastX)
                val diffY = abs(ev.y - mLastY)
                //判断是否需要拦截滑动事件
                if ((diff > viewPagerTouchSlop || diffY > viewPagerTouchSlop) && interceptTouchEvent == -1) {
                    interceptTouchEvent = 0
                    //竖向移动距离大于横向移动距离
                    val isCurrentAxisVertical = diffY > diff

                    // Only a vertical drag makes the request. A horizontal drag asks nothing, so
                    // the parent keeps its own interception.
                    if (isCurrentAxisVertical) {
                        //请求父布局不拦截事件
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                }
            }
            // Only the coordinates are cleared here; the axis decision is cleared on the next
            // ACTION_DOWN.
            MotionEvent.ACTION_UP -> {
                mLastX = 0f
                mLastY = 0f
            }
            MotionEvent.ACTION_CANCEL -> {
                mLastX = 0f
                mLastY = 0f
            }
            else -> {
            }
        }
        return dispatchTouchEvent
    }

    /**
     * Forwards every ViewPager2 page callback to the indicator so its tab highlight follows
     * swipes. Each call registers one more callback, and initIndicator calls it once.
     */
    fun bind(magicIndicator: MagicIndicator?, viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator?.onPageSelected(position)
            }
        })
    }

    /**
     * The fragment is removed only when the context is a FragmentActivity. Otherwise nothing
     * happens and the reference is kept.
     */
    fun detachAllCategoryFragment() {
        if (context is FragmentActivity) {
            (context as? FragmentActivity)?.also { activity ->
                activity.supportFragmentManager?.also {
                    allCategoryFragment?.also {
                        ActivityUtils.removeFragment(activity.supportFragmentManager, it)
                    }
                    allCategoryFragment = null
                }
            }
        }
    }

    /**
     * Rebuilds the titles and pages from categoryItems. A fresh pager adapter is attached before
     * filling, so the pager never holds a stale adapter. Categories with an empty name are
     * skipped.
     */
    fun buildTabs() {
        tabTitles.clear()
        pageFragments.clear()
        attachPagerAdapter()
        val filteredCategories = categoryItems.filter { !TextUtils.isEmpty(it.categoryName) }
        // With no named categories this returns before refreshPager, leaving an empty pager and no
        // selection.
        if (filteredCategories.isEmpty()) return
        filteredCategories.forEachIndexed { index, category ->
            tabTitles.add(category.categoryName.stringOrEmpty())
            val categoryId = category.categoryId
            if (categoryId != null) {
                // Top-level categories (level 1) get no parent id. Any other level passes its
                // parentCategoryId to the page.
                val parentCategoryId =
                    if (category.categoryLevel == 1) null else category.parentCategoryId
                val fragment =
                    RecommendMoreTabPageLiveListFragment.newInstance(
                        categoryId,
                        index,
                        parentCategoryId
                    )
                pageFragments.add(fragment)
            }
            // A category without an id gets no page, so the title just added is removed again (the
            // first title equal to it). This keeps tabTitles the same length as pageFragments.
            if (categoryId == null) tabTitles.remove(category.categoryName.stringOrEmpty())
        }

        refreshPager()
    }

    /**
     * Each call makes a new adapter over the same pageFragments list. Without a FragmentActivity
     * context the pager keeps its old adapter.
     */
    fun attachPagerAdapter() {
        if (context is FragmentActivity) {
            pagerAdapter = ViewPagersAdapter(context as FragmentActivity, pageFragments)
            findViewById<ViewPager2>(R.id.vpRecommendMore).apply {
                adapter = pagerAdapter
            }
        }
    }

    fun initIndicator() {
        navigator = RecommendMoreNavigator(context)
        navigator?.skimOver = true

        navAdapter = RecommendMoreNavAdapter(tabTitles)
        navAdapter?.setTabClickListener(object : RecommendMoreNavAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                // Tab taps move the pager with the default smooth scroll. The bind callback then
                // updates the indicator.
                findViewById<ViewPager2>(R.id.vpRecommendMore).setCurrentItem(position)
            }
        })
        navigator?.adapter = navAdapter
        findViewById<RecommendMoreMagicIndicator>(R.id.magicIndicatorRecommendMore)?.navigator =
            navigator
        bind(
            findViewById(R.id.magicIndicatorRecommendMore),
            findViewById(R.id.vpRecommendMore)
        )
        findViewById<TextView>(R.id.tvRecommendMore).setOnClickListener {
            // The click is tracked before the all-category overlay is replaced.
            YppTracker.trackClick("ElementId-38HCA36F", "PageId-H89A69BG")
            if (context is FragmentActivity) {
                (context as? FragmentActivity)?.also { activity ->
                    activity.supportFragmentManager?.also {
                        // Each click adds a new instance into viewRecommendMoreAllCategory.
                        // The instance added by an earlier click is removed first.
                        detachAllCategoryFragment()
                        allCategoryFragment = RecommendMoreCategoryAllFragment()
                        allCategoryFragment?.also {
                            ActivityUtils.addFragment(
                                activity.supportFragmentManager,
                                it,
                                R.id.viewRecommendMoreAllCategory
                            )
                        }
                    }
                }
            }
        }

        // A tap on the empty area posts RecommendMoreEvent(false) through the shared listener.
        findViewById<View>(R.id.viewRecommendMoreEmpty).setOnClickListener(
            RecommendMoreIndicatorClickListener
        )

        findViewById<RecommendMoreNestedScrollableHost>(R.id.recommendMoreHost)
            ?.addNestedClass(RecommendMoreLinkSectionRecyclerView::class.java)


    }

    /**
     * 选中推荐更多的多Page导航
     */
    fun selectCategoryPage(cateGoryId: Int) {
        // Finds the first page whose "categoriesId" argument matches. This is a no-op when there
        // are no pages, or when one page exists and it does not match.
        findViewById<ViewPager2>(R.id.vpRecommendMore).let {
            var firstIndex =
                pageFragments.indexOfFirst { it.arguments?.getInt("categoriesId") == cateGoryId }
            // Fallback when no page matches: with pages for ids [5, 2, 7], asking for 9 selects
            // index 1.
            if (firstIndex == -1 && pageFragments.size > 1) {
                firstIndex = 1
            }
            if (firstIndex > -1) {
                it.setCurrentItem(
                    firstIndex,
                    false
                )
                // The navigator is told at once so the highlight moves without animation, matching
                // the non-smooth setCurrentItem.
                findViewById<RecommendMoreMagicIndicator>(R.id.magicIndicatorRecommendMore)?.navigator?.onPageSelected(
                    firstIndex
                )
                // The navigator refresh is posted to a later frame. It is skipped if the activity
                // is destroyed by then or this view is no longer VISIBLE.
                findViewById<RecommendMoreMagicIndicator>(R.id.magicIndicatorRecommendMore)?.post(
                    object : Runnable {
                        override fun run() {
                            if (ActivityUtils.isActivityDestroyed(context)) {
                                return
                            }
                            if (visibility == View.VISIBLE) {
                                findViewById<RecommendMoreMagicIndicator>(R.id.magicIndicatorRecommendMore)?.navigator?.notifyDataSetChanged()
                            }
                        }
                    })
            }
        }
    }

    fun resume() {
        suspended = false
    }

    fun suspend() {
        suspended = true
    }

    @SuppressLint("NotifyDataSetChanged")
    fun reset() {
        // Clearing loadRequested lets the next VISIBLE state fetch again, and makes any response
        // still in flight be ignored.
        loadRequested = false
        categoryItems.clear()
        tabTitles.clear()
        pageFragments.clear()
        detachAllCategoryFragment()
        // The lists are emptied first, so this notify makes the pager drop all its pages.
        findViewById<ViewPager2>(R.id.vpRecommendMore)?.adapter?.notifyDataSetChanged()
        findViewById<RecommendMoreMagicIndicator>(R.id.magicIndicatorRecommendMore)?.navigator?.onPageSelected(
            0
        )
        findViewById<RecommendMoreMagicIndicator>(R.id.magicIndicatorRecommendMore)?.navigator?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshPager() {
        findViewById<ViewPager2>(R.id.vpRecommendMore)?.also {
            it.adapter?.notifyDataSetChanged()
            // With N pages the limit is N, so every page stays created. An empty list uses the
            // ViewPager2 default, because a limit of 0 is not allowed.
            it.offscreenPageLimit =
                if (pageFragments.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else pageFragments.size
            selectCategoryPage(selectedCategoryId)
        }
    }

    private fun getRecommendMoreCategory() {
        LiveApiNew.instance.fetchRecommendMoreCategory(
            ConvertUtils.stringToInt(LiveRepository.instance.liveRoomId)
        )
            .subscribe(object : XxqResultSubscriber<RecommendMoreCategoryBean?>() {
                override fun onSuccesses(model: RecommendMoreCategoryBean?) {
                    super.onSuccesses(model)
                    // A response is dropped when the model is null, when the activity is gone, or
                    // when reset ran after the request.
                    model ?: return
                    if (ActivityUtils.isActivityDestroyed(context)) return
                    if (!loadRequested) return
                    // The server-chosen category to open, defaulting to 2.
                    selectedCategoryId = model.locationCategoryId.intOrDefault(2)
                    // A null list keeps categoryItems as it is, which loadCategories has already
                    // emptied.
                    model.moreLiveRoomPageCategoryVoList?.also {
                        this@RecommendMorePageSlideView.categoryItems.clear()
                        this@RecommendMorePageSlideView.categoryItems.addAll(it)
                    }
                    buildTabs()
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // On error the tabs are rebuilt from the current categoryItems. If those are
                    // empty, the pager ends up empty with no selection.
                    buildTabs()
                }
            })
    }


    /**
     * Clearing first means a failed or empty response leaves no tabs from an earlier load.
     */
    fun loadCategories() {
        categoryItems.clear()
        getRecommendMoreCategory()
    }

    fun loadIfNeeded() {
        if (loadRequested) {
            return
        }
        loadRequested = true
        loadCategories()
    }

    fun onSwitchRecommendMore(event: LiveEvent.SwitchRecommendMoreFragment) {
        // Ignores events with a null or -1 id, an empty name, or no parent category.
        if (event.categoryId == null || event.categoryId == -1) {
            return
        }
        if (TextUtils.isEmpty(event.categoryName)) return
        if (event.parentCategoryId == null) return

        //已有带父分类的tab时替换该tab，否则插入新的tab
        val subParentCategoryPageFragment =
            pageFragments.firstOrNull { it.arguments?.getInt("parentCategoryId", -1) != -1 }
        // Gives -1 when no page has a parentCategoryId argument, because indexOf(null) finds
        // nothing.
        val subParentCategoryPageIndex = pageFragments.indexOf(subParentCategoryPageFragment)
        if (subParentCategoryPageIndex != -1 && subParentCategoryPageFragment is RecommendMoreTabPageLiveListFragment) {
            // categoryItems is indexed by pager position here, so it is replaced at the same index
            // as the page and the title.
            categoryItems.removeAt(subParentCategoryPageIndex)
            RecommendMoreCategoryItem(
                event.categoryName,
                event.categoryId,
                null,
                event.parentCategoryId
            ).also {
                categoryItems.add(subParentCategoryPageIndex, it)
                tabTitles.removeAt(subParentCategoryPageIndex)
                tabTitles.add(subParentCategoryPageIndex, it.categoryName.stringOrEmpty())
                // The existing fragment is kept and only its arguments change. selectCategoryPage
                // can then match it by the new "categoriesId".
                subParentCategoryPageFragment.arguments?.putInt("index", subParentCategoryPageIndex)
                subParentCategoryPageFragment.arguments?.putInt("categoriesId", it.categoryId.intOrZero())
                it.parentCategoryId?.also { parentCategoryId ->
                    subParentCategoryPageFragment.arguments?.putInt(
                        "parentCategoryId",
                        parentCategoryId.toInt()
                    )
                }
                //子标签跳转更新
                subParentCategoryPageFragment.onCategoryChanged(it)
            }
            //更新当前选中标签
            selectedCategoryId = event.categoryId.intOrDefault(2)
            // The pager is not rebuilt in this branch; only the selection moves to the replaced
            // tab.
            selectCategoryPage(selectedCategoryId)
        } else {
            RecommendMoreCategoryItem(
                event.categoryName,
                event.categoryId,
                null, event.parentCategoryId
            ).also { item ->
                item.categoryId?.also { id ->
                    val firstIndex = if (pageFragments.size < 2) pageFragments.size else 2
                    val fragment = RecommendMoreTabPageLiveListFragment.newInstance(
                        id,
                        firstIndex,
                        item.parentCategoryId
                    )
                    categoryItems.add(firstIndex, item)
                    tabTitles.add(firstIndex, item.categoryName.stringOrEmpty())
                    pageFragments.add(firstIndex, fragment)

                    //更新当前选中标签
                    selectedCategoryId = item.categoryId.intOrDefault(2)

                    // A new adapter is attached because a page was inserted in the middle.
                    // refreshPager then selects the new tab through selectedCategoryId.
                    attachPagerAdapter()
                    refreshPager()
                }
            }
        }
    }

    /**
     * VISIBLE starts the single fetch. Both INVISIBLE and GONE reset the lists and remove the
     * all-category overlay.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            loadIfNeeded()
        } else {
            reset()
        }
    }

    companion object
}

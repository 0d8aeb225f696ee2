/*
 * Shows a tab strip over a ViewPager2 with one CategoryLiveListFragment page per category from
 * AppApi.getEarnPointPage(2). initView first builds both adapters over the tabTitles and
 * tabFragments lists. It then sends the request, and bindCategories fills those lists and notifies
 * both views, so the adapters must exist before the response arrives. When a page is selected, its
 * position goes into currentTab and its lastVisibleIndex goes into LocationTabManager. When a
 * floating window closes on leaving a room, the current page refreshes its visible items.
 */
package com.ixrovio.playwith

import android.graphics.Color
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.EarnPointPageInfo
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.live.pages.community.CategoryLiveListFragment
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.ixrovio.main.LocationTabManager
import com.ixrovio.main.adapter.ViewPager2Adapter
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.utils.ViewPager2Helper
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.utils.LuxScreenUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/frag_playmate")
class GameFragment : UniverseBaseFragmentV2() {

    /**
     * Index into tabFragments, set on page selection and read by onWindowFloatClose.
     */
    private var currentTab = 0
    /**
     * Compared with each page's lastVisibleIndex in selectCategory once categories have loaded.
     */
    private var categoryId = 0
    /**
     * Passed to the tab adapter in initTabs and filled later by bindCategories, which then
     * notifies the views.
     */
    private val tabTitles = arrayListOf<String>()
    private val tabFragments = arrayListOf<BaseLivePageFragment>()
    private val layoutRes: Int = R.layout.homepage_fragment_game
    override fun getLayoutId(): Int = layoutRes

    override fun isVisibleJobEnabled(): Boolean = true

    override fun initView() {
        super.initView()
        // initTabs must run first so the pager adapter exists when bindCategories notifies it.
        initTabs()
        bindPageListener()
        initData()
    }

    private fun initData() {
        addDisposable(AppApi.getEarnPointPage(2)
                .subscribeWith(object : XxqResultSubscriber<EarnPointPageInfo?>() {
                    override fun reportError(errorMsg: String) {
                        super.reportError(errorMsg)
                        // A null model adds no tabs, so nothing is notified and the pager stays
                        // empty.
                        bindCategories(null)
                    }

                    override fun onSuccesses(model: EarnPointPageInfo?) {
                        super.onSuccesses(model)
                        bindCategories(model)
                    }
                }))
    }

    private fun bindPageListener() {
        requireView().findViewById<ViewPager2?>(R.id.viewPager)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Pager positions match tabFragments indices because both lists are filled in the
                // same loop.
                val index = tabFragments[position].lastVisibleIndex
                LocationTabManager.defaultLocationTab.playWithCategoryId = index
                currentTab = position
                tabFragments[position].onListScrolled()
            }
        })
    }

    private fun bindCategories(model: EarnPointPageInfo?) {
        model?.earnPointPageCategoryVoList?.forEachIndexed { index, item ->
            tabTitles.add(item.categoryName)

            // A null categoryId is passed as "0".
            val fragment = CategoryLiveListFragment.newInstance(
                    (item.categoryId ?: 0).toString(),
                    3,
                    true,
                    false
            )
            tabFragments.add(fragment)
        }
        // Notifying and selecting happen only if at least one category arrived; with three
        // categories the pages are positions 0 to 2.
        if (tabFragments.size > 0) {
            view?.findViewById<ViewPager2?>(R.id.viewPager)?.adapter?.notifyDataSetChanged()
            view?.findViewById<LuxTabLayout?>(R.id.luxTabLayout)?.notifyDataSetChanged()
            selectCategory(categoryId)
        }
    }

    private fun initTabs() {
        // The flag defaults to false when absent; LivePlayMateActivity passes true to remove the
        // root padding.
        arguments?.getBoolean("hidePaddingTop", false)?.booleanOrFalse()?.let {
            if (it) {
                requireView().findViewById<LinearLayoutCompat>(R.id.layRoot).setPadding(0, 0, 0, 0)
            }
        }
        requireView().findViewById<LuxTabLayout>(R.id.luxTabLayout).apply {
            adapter = LuxNavigatorAdapter(tabTitles).apply {
                addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
                    override fun onTabClick(index: Int) {
                        this@GameFragment.view?.findViewById<ViewPager2?>(R.id.viewPager)?.setCurrentItem(index)
                    }
                })
            }

            // The indicator is 12dp wide and 4dp high with a 2dp corner radius.
            indicatorBuilder().setColors(Color.parseColor("#9950B4FF"), Color.parseColor("#999B7BFF"), Color.parseColor("#99FF4FDE"), Color.parseColor("#99FF8922"))
                    .setWidth(LuxScreenUtil.dp2px(12f))
                    .setHeight(LuxScreenUtil.dp2px(4f))
                    .setRadius(LuxScreenUtil.dp2px(2f))
                    .build()

            ViewPager2Helper.bindTabLayout(this, requireView().findViewById(R.id.viewPager))
        }
        // The adapter starts over the still-empty tabFragments list and shows pages after
        // bindCategories notifies it.
        requireView().findViewById<ViewPager2?>(R.id.viewPager)?.adapter = ViewPager2Adapter(this, tabFragments)
    }


    private fun selectCategory(cateGoryId: Int) {
        // Pages are matched by lastVisibleIndex, not by position; if none matches, the index is -1
        // and the current page is kept.
        val findIndex = tabFragments.indexOfFirst {
            val tagId = it.lastVisibleIndex
            tagId == cateGoryId
        }
        if (findIndex > -1) {
            // The jump is made without animation.
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(findIndex, false)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWindowFloatClose(event: FloatWindowCloseEvent) {
        // The refresh needs both this fragment and the current page to be resumed; getOrNull
        // covers an empty tab list.
        if (event.isExitRoom() && isResumed) {
            tabFragments.getOrNull(currentTab)?.apply {
                if (isResumed) {
                    refreshVisibleItems()
                }
            }
        }
    }


}

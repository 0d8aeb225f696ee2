/*
 * Shows every live category in two linked lists: a horizontal strip of top-level categories and a
 * two-column grid in which each category's title is followed by its sub-items. initView sets up
 * both lists, attaches the grid scroll listener, observes the view model's categoryList and then
 * asks it to load, and onCategoriesLoaded fills both adapters when data arrives. Tapping a strip
 * entry selects it and jumps the grid to the matching title, while scrolling the grid selects the
 * strip entry for the title nearest the top. pendingScroll, shared by these two paths, stops a
 * jump made in code from being fed back as a selection by the scroll listener.
 */
package com.ixrovio.live.pages

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.pages.adapter.CategoryAllAdapter
import com.ixrovio.live.pages.adapter.CategoryListAdapter
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.live.pages.itemdecoration.CategoryAllItemDecoration
import com.ixrovio.live.pages.viewmodel.CategoryAllViewModel
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeItemInfoTransferUtil
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.live_activity_all_category.*

@PageId(name = "PageId-BF2C2BDH")
@Route(path = "/live/AllCategory")
class CategoryAllActivity : UniverseBaseActivity() {
    // Assigned in initView before observeCategories and loadCategories run, so those methods must
    // not be called before initView.
    private lateinit var mSearchCategoryViewModel: CategoryAllViewModel
    // Lazy, so the adapter is built on first access; its click listener sends strip taps to
    // selectCategory with scrolling turned on.
    private val categoryAdapter: CategoryAllAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppMethodBeat.i(102937)
        val createCategoryAdapter = createCategoryAdapter()
        AppMethodBeat.o(102937)
        createCategoryAdapter
    }
    // Grid adapter holding a mix of SearchHotLiveTitleBean headings and the items built by
    // HomeItemInfoTransferUtil, in the order onCategoriesLoaded appends them.
    private val categoryListAdapter: CategoryListAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppMethodBeat.i(102940)
        val createCategoryListAdapter = createCategoryListAdapter()
        AppMethodBeat.o(102940)
        createCategoryListAdapter
    }
    // Stays null until initView creates it, which is why the scroll listener falls back to
    // position 0.
    private var gridLayoutManager: GridLayoutManager? = null

    // Set for a scroll started by selecting a category, so the next scroll callback does not reselect one
    private var pendingScroll = false

    private fun createCategoryAdapter(): CategoryAllAdapter {
        // Every method here follows this pattern: when the dispatcher reports isSupported, its
        // result is returned, cast to the declared type where there is one, and the rest of the
        // body is skipped, including the AppMethodBeat calls.
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 7289, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CategoryAllAdapter
        }
        AppMethodBeat.i(102938)
        // Starts with an empty mutable list that setNewData replaces once categories arrive.
        val adapter =
            CategoryAllAdapter(object : CategoryAllAdapter.OnCategoryClickListener {
                override fun onCategoryClick(category: String?) {
                    val patchRedirect = PatchDispatcher.dispatch(
                        arrayOf(category),
                        this,
                        false,
                        7288,
                        0
                    )
                    if (patchRedirect.isSupported) {
                        return
                    }
                    AppMethodBeat.i(102936)
                    // Passing true makes selectCategory scroll the grid to the category's title
                    // and set pendingScroll.
                    selectCategory(category, true)
                    AppMethodBeat.o(102936)
                }
            }, mutableListOf())
        AppMethodBeat.o(102938)
        return adapter
    }

    private fun createCategoryListAdapter(): CategoryListAdapter {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 7291, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CategoryListAdapter
        }
        AppMethodBeat.i(102941)
        // Starts empty; onCategoriesLoaded appends titles and items to it.
        val adapter = CategoryListAdapter(
            arrayListOf(),
            object : CategoryListAdapter.OnAllCategoryTrackListener() {
                override fun onCategoryTrack(categorySecondInfo: CategorySecondInfo?) {
                    val patchRedirect = PatchDispatcher.dispatch(
                        arrayOf(categorySecondInfo),
                        this,
                        false,
                        7290,
                        0
                    )
                    if (patchRedirect.isSupported) {
                        return
                    }
                    AppMethodBeat.i(102939)
                    // A null argument does nothing, but once it is non-null reportCategory runs
                    // even when scheme is null and no navigation happens.
                    categorySecondInfo?.also {
                        categorySecondInfo.scheme?.apply {
                            // The scheme string is used as the route path, sent with
                            // displayCategory set to true and referPage set to 2.
                            ARouter.getInstance()
                                .build(this)
                                .withBoolean("displayCategory", true)
                                .withInt("referPage", 2)
                                .navigation()
                        }
                        LiveTraceUtil.reportCategory(categorySecondInfo.id)
                        AppMethodBeat.o(102939)
                        return
                    }
                    AppMethodBeat.o(102939)
                }
            })
        AppMethodBeat.o(102941)
        return adapter
    }

    private fun loadCategories() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 7296, 5)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(102954)
        // Only starts the load; results come back through the categoryList observer, which
        // initView registers just before this call.
        mSearchCategoryViewModel.loadCategories()
        AppMethodBeat.o(102954)
    }

    private fun bindScrollListener() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 7296, 3)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(102951)
        // Keeps the strip selection in step with whatever section sits at the top of the grid.
        rvCategoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val patchRedirect = PatchDispatcher.dispatch(
                    arrayOf(recyclerView, dx, dy),
                    this,
                    false,
                    7292,
                    0
                )
                if (patchRedirect.isSupported) {
                    return
                }
                AppMethodBeat.i(102943)
                super.onScrolled(recyclerView, dx, dy)
                // A jump started by selectCategory(…, true) has already set the selection, so the
                // first callback after it only clears the flag and later callbacks resume syncing.
                if (pendingScroll) {
                    pendingScroll = false
                    AppMethodBeat.o(102943)
                    return
                }
                // Example: grid [TitleA, a1, a2, TitleB, b1] with a2 first visible and a2's
                // itemType 103 gives a sublist of [TitleA, a1], which reversed finds TitleA, so
                // "TitleA"'s name is selected; items of any other type change nothing.
                val firstVisibleItem = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
                val item = categoryListAdapter.getItem(firstVisibleItem)
                if (item is SearchHotLiveTitleBean) {
                    selectCategory(item.title)
                } else if (item != null) {
                    if (item.itemType == 103) {
                        // indexOf uses equality and returns the first match; an index of 0 (or -1)
                        // leaves no items above, so nothing is selected.
                        val indexOf = categoryListAdapter.data.indexOf(item)
                        if (indexOf > 0) {
                            // Select the nearest title above the first visible item
                            for (searchHotLiveTitleBean in categoryListAdapter.data.subList(
                                0,
                                indexOf
                            ).asReversed()) {
                                if (searchHotLiveTitleBean is SearchHotLiveTitleBean) {
                                    selectCategory(searchHotLiveTitleBean.title)
                                    break
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(102943)
            }
        })
        AppMethodBeat.o(102951)
    }

    private fun observeCategories() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 7296, 6)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(102955)
        // Bound to this activity's lifecycle, so each emission calls onCategoriesLoaded only while
        // the activity is active.
        mSearchCategoryViewModel.categoryList.observe(this, Observer {
            AppMethodBeat.i(102944)
            onCategoriesLoaded(it)
            AppMethodBeat.o(102944)
        })
        AppMethodBeat.o(102955)
    }

    private fun onCategoriesLoaded(list: List<CategoryAllListBean>?) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(list), this, false, 7293, 0)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(102945)
        // A null emission leaves both lists unchanged.
        if (list == null) {
            AppMethodBeat.o(102945)
            return
        }
        if (list.isNotEmpty()) {
            // Marks the first entry so the strip opens with a highlight, before the list reaches
            // the adapter.
            list[0].selected = true
        }
        categoryAdapter.setNewData(list)
        for (categoryBean in list) {
            // Entries with a null categoryList still appear in the strip but add no title or items
            // to the grid.
            val categoryList = categoryBean.categoryList ?: continue
            val titleBean = SearchHotLiveTitleBean()
            titleBean.title = categoryBean.name
            categoryListAdapter.addData(titleBean)
            // When createCategoryItem returns null, the grid gets the title alone.
            val changeCategoryList = HomeItemInfoTransferUtil.createCategoryItem(categoryList)
            changeCategoryList?.also {
                categoryListAdapter.addData(it)
            }
        }
        AppMethodBeat.o(102945)
    }

    // Example: strip [Games, Music] and category "Music" clear Games and mark Music, then the
    // first grid title named "Music", say at index 5, is scrolled to with offset 0, which puts it
    // at the top.
    private fun selectCategory(category: String?, scroll: Boolean = false) {
        val patchRedirect =
            PatchDispatcher.dispatch(arrayOf(category, scroll), this, false, 7296, 4)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(102952)
        // A null category changes nothing, and pendingScroll keeps its earlier value.
        if (category == null) {
            AppMethodBeat.o(102952)
            return
        }
        // Every entry is rewritten, so exactly the entries whose name matches stay selected; find
        // below takes the first of them.
        for (bean in categoryAdapter.data) {
            bean.selected = bean.name == category
        }

        val selectedBean = categoryAdapter.data.find {
            it.selected == true
        }

        val position = categoryListAdapter.data.indexOf(
            categoryListAdapter.data.find {
                it is SearchHotLiveTitleBean && it.title == selectedBean?.name
            }
        )
        // Refreshes the whole strip, because any number of entries may have changed selection.
        categoryAdapter.notifyDataSetChanged()
        // With scroll false this clears the flag, so selections made by the scroll listener never
        // suppress the next callback.
        pendingScroll = scroll
        if (scroll) {
            (gridLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
        AppMethodBeat.o(102952)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_activity_all_category
    }

    // The order below matters: the view model exists before it is observed, and both lists have
    // their layout manager and adapter before the listener and data arrive.
    override fun initView() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 7296, 2)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(102950)
        super.initView()
        IconFontUtils.applyIconFont(tvCategoryBack)
        tvCategoryBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val patchRedirect = PatchDispatcher.dispatch(
                    arrayOf(view),
                    this,
                    false,
                    7294,
                    0
                )
                if (patchRedirect.isSupported) {
                    return
                }
                AppMethodBeat.i(102946)
                this@CategoryAllActivity.finish()
                AppMethodBeat.o(102946)
            }
        })
        mSearchCategoryViewModel =
            ViewModelProvider(this)[CategoryAllViewModel::class.java]
        // The strip scrolls sideways and uses categoryAdapter.
        rvCategory.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        rvCategory.setAdapter(categoryAdapter)
        rvCategory.setHasFixedSize(true)
        // Two columns: HomeItemInfo items take their own spanSize, and any other item spans both
        // columns.
        gridLayoutManager = GridLayoutManager(this, 2).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val patchRedirect = PatchDispatcher.dispatch(
                        arrayOf(position),
                        this,
                        false,
                        7295,
                        0
                    )
                    if (patchRedirect.isSupported) {
                        return patchRedirect.result as Int
                    }
                    AppMethodBeat.i(102947)
                    // Returns 2 unless the item is a HomeItemInfo, which also covers the title
                    // beans.
                    val item = categoryListAdapter.getItem(position)
                    if (item is HomeItemInfo) {
                        val spanSize = item.spanSize
                        AppMethodBeat.o(102947)
                        return spanSize
                    }
                    AppMethodBeat.o(102947)
                    return 2
                }
            })
        }
        // This is the same manager the scroll listener and selectCategory read positions from.
        rvCategoryList.setLayoutManager(gridLayoutManager)
        val divider = CategoryAllItemDecoration(categoryListAdapter)
        rvCategoryList.addItemDecoration(divider)
        rvCategoryList.setAdapter(categoryListAdapter)
        // Attached before data loads, so the first filled layout is already tracked.
        bindScrollListener()
        observeCategories()
        loadCategories()
        AppMethodBeat.o(102950)
    }

    // Passes focus changes to AppMethodBeat.at with this activity, after the superclass has
    // handled them.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 7296, 9)
        if (patchRedirect.isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    init {
        // Makes a paired i/o call with one shared id, and does nothing else when the activity is
        // constructed.
        AppMethodBeat.i(102956)
        AppMethodBeat.o(102956)
    }
}

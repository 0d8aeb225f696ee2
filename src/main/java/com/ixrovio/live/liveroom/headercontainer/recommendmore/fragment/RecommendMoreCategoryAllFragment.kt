/*
 * Shows every live category as a two-column grid and turns a tap on a subcategory into live-bus
 * events. initView wires the back button and builds the category adapter through
 * CommonAdapterUtil. It then sets a grid whose row share comes from each item, and observes the
 * view model's category list before asking it to load. Each emission appends a title row and one
 * category block per top-level category. The track listener is held as a field and passed into the
 * adapter. It checks the tapped subcategory, records a click, then posts a switch event followed
 * by a close event.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.headercontainer.recommendmore.adapter.CommonAdapterUtil
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.live.pages.itemdecoration.CategoryAllItemDecoration
import com.ixrovio.live.pages.viewmodel.CategoryAllViewModel
import com.ixrovio.lux.live.CommonMultiItemLiveAdapter
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeItemInfoTransferUtil
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils

class RecommendMoreCategoryAllFragment : BaseFragment() {

    /**
     * Created in initView and also read by the span lookup and the observer, which reach it
     * through safe calls.
     */
    private var adapter: CommonMultiItemLiveAdapter? = null
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * Assigned in initView; loadCategories and observeCategories read it, so calling them earlier
     * throws the lateinit exception.
     */
    lateinit var mSearchCategoryViewModel: CategoryAllViewModel

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6820, 0).isSupported) {
            return
        }
        AppMethodBeat.i(101212);
        super.initView()
        IconFontUtils.applyIconFont(requireView().findViewById(R.id.tvCategoryBack))
        requireView().findViewById<TextView>(R.id.tvCategoryBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 6817, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(101207);
                // The back button only posts a close event; nothing in this class closes the panel
                // itself.
                LiveHelper.postEvent(LiveEvent.AllCategoryCloseEvent)
                AppMethodBeat.o(101207);
            }
        })
        // The listener is a property initialized at construction, so it already exists here even
        // though it is declared further down.
        adapter = CommonAdapterUtil.createCategoryAdapter(onAllCategoryTrackListener)
        adapter?.bindToRecyclerView(view?.findViewById(R.id.rvCategoryList))
        // Scoped to this fragment as the ViewModelStoreOwner.
        mSearchCategoryViewModel = ViewModelProvider(this).get<CategoryAllViewModel>(CategoryAllViewModel::class.java)
        // Two spans per row: an item with spanSize 1 takes half a row, one with spanSize 2 takes
        // the whole row.
        gridLayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rvCategoryList).layoutManager = gridLayoutManager
        gridLayoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 6818, 0)
                if (result.isSupported) {
                    return result.result as Int
                }
                AppMethodBeat.i(101209);
                // When no item comes back for the position, the fallback of 2 below makes that row
                // full width.
                val data = adapter?.getItem(position)
                val spanSize = if (data != null) {
                    (data as HomeItemInfo).spanSize
                } else {
                    2
                }
                AppMethodBeat.o(101209);
                return spanSize
            }

        })
        val itemDecoration = CategoryAllItemDecoration(adapter)
        view?.findViewById<RecyclerView>(R.id.rvCategoryList)?.addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.rvCategoryList).adapter = adapter
        // The adapter and layout are set up first, then observation, then loading, so loaded
        // categories reach an adapter already bound to the list.
        observeCategories()
        loadCategories()
        AppMethodBeat.o(101212);
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.live_recommend_more_all_category
    }

    /**
     * 拉取分类
     */
    fun loadCategories() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6820, 1).isSupported) {
            return
        }
        AppMethodBeat.i(101213);
        mSearchCategoryViewModel.loadCategories()
        AppMethodBeat.o(101213);
    }

    fun observeCategories() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6820, 2).isSupported) {
            return
        }
        AppMethodBeat.i(101214);
        // The observer is bound to this fragment's view lifecycle.
        mSearchCategoryViewModel.categoryList
                .observe(viewLifecycleOwner, object : Observer<List<CategoryAllListBean>?> {
                    // Each top-level category with a non-null subcategory list adds a title row
                    // with its name. It then adds one item built from the whole list when
                    // createCategoryItem returns non-null. A null outer list, or a category with a
                    // null list, adds nothing.
                    fun addCategories(categories: List<CategoryAllListBean>?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(categories), this, false, 6816, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(101206);
                        if (categories != null) {
                            for (categoryItem in categories) {
                                if (categoryItem.categoryList != null) {
                                    categoryItem.categoryList?.forEach {
                                        // Each child gets its parent's id: an id of "12" gives 12,
                                        // while a missing or non-numeric id gives -1.
                                        it.parentCategoryId = ConvertUtils.parseIntOrDefault(categoryItem.id, -1)
                                    }
                                    categoryItem.categoryList?.let { categoryList ->
                                        val searchHotLiveTitleBean = SearchHotLiveTitleBean()
                                        searchHotLiveTitleBean.title = categoryItem.name
                                        adapter?.addData(searchHotLiveTitleBean)
                                        val bean = HomeItemInfoTransferUtil.createCategoryItem(categoryList)
                                        if (bean != null) {
                                            adapter?.addData(bean)
                                        }
                                    }
                                }
                            }
                        }
                        AppMethodBeat.o(101206);
                    }

                    // Runs for each value the list emits, null included, and passes it straight to
                    // addCategories.
                    override fun onChanged(categoryAllListBeans: List<CategoryAllListBean>?) {
                        AppMethodBeat.i(101205);
                        addCategories(categoryAllListBeans)
                        AppMethodBeat.o(101205);
                    }
                })
        AppMethodBeat.o(101214);
    }

    private val onAllCategoryTrackListener: CategoryListHolder.OnCategoryTrackListener = object : CategoryListHolder.OnCategoryTrackListener {
        override fun onCategoryTrack(categorySecondInfo: CategorySecondInfo?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(categorySecondInfo), this, false, 6819, 0).isSupported) {
                return
            }
            AppMethodBeat.i(101210);
            // Every guard calls AppMethodBeat.o before returning, so each exit path pairs with the
            // i call above.
            if (categorySecondInfo == null) {
                AppMethodBeat.o(101210);
                return
            }
            if (TextUtils.isEmpty(categorySecondInfo.id)) {
                AppMethodBeat.o(101210);
                return
            }
            if (TextUtils.isEmpty(categorySecondInfo.name)) {
                AppMethodBeat.o(101210);
                return
            }
            if (categorySecondInfo.parentCategoryId == null) {
                AppMethodBeat.o(101210);
                return
            }
            // For example, an id of "37" passes and gives 37, while "x7" parses to -1 and stops
            // here, as does an id that is literally "-1".
            var categoryId: Int = ConvertUtils.parseIntOrDefault(categorySecondInfo.id, -1)
            if (categoryId == -1) {
                AppMethodBeat.o(101210);
                return
            }
            val map = HashMap<String, String>()
            map["categoryId"] = categoryId.toString()
            YppTracker.trackClickWithParams("ElementId-HDGBD444", "PageId-H89A69BG", map)
            // The switch event carries the parsed id, the parent id and the name. It is posted
            // before the close event, so listeners get the target category before the close
            // request.
            LiveHelper.postEvent(LiveEvent.SwitchRecommendMoreFragment(categoryId, categorySecondInfo.parentCategoryId, categorySecondInfo.name))
            LiveHelper.postEvent(LiveEvent.AllCategoryCloseEvent)
            AppMethodBeat.o(101210);
        }

    }

    override fun onDestroyView() {
        AppMethodBeat.i(101218);
        super.onDestroyView()
        AppMethodBeat.o(101218);
    }
}

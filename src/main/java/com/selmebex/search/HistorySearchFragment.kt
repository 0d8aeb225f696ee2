/*
 * Builds one two-column list on the search page that mixes search history, hot search words, hot
 * categories and recommended live rooms. The rows come from a SearchViewModel shared with the
 * activity and from a local keyword database. initData2 sets up the grid. initHotLive then
 * registers the observers, after which history loads and the view model loads are started. Each
 * observer inserts its rows at an index worked out from the rows already present, so the final
 * order depends on which data arrives first. One click listener serves both the adapter and the
 * sticky header, which a scroll listener keeps in step with the list.
 */
package com.selmebex.search

import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.ixrovio.lux.live.track.ExposeListener
import com.selmebex.search.data.SearchHistoryBean
import com.selmebex.search.data.SearchHotWordBean
import com.selmebex.search.data.response.SearchHotWordInfo
import com.selmebex.search.itemdecoration.SearchHotLiveItemDecoration
import com.selmebex.search.util.SearchTraceUtil
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.database.DatabaseHelper
import com.mivomex.common.database.KeywordInfo
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.text.Texts
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.sc_fragment_history_search.*

class HistorySearchFragment : UniverseBaseFragment() {
    private var layoutManager: GridLayoutManager? = null
    // Built lazily on first use in initData2; clickListener is already set by then because it is
    // assigned during construction. The expose callback can refer to searchHotLiveAdapter itself
    // because exposure only fires after the adapter exists.
    private val searchHotLiveAdapter: SearchHotLiveAdapter by lazy {
        SearchHotLiveAdapter(arrayListOf(),
            clickListener,
            object : ExposeListener {
                override fun onExpose(index: Int, entity: Any?) {
                    if (entity !is HomeItemInfo) return
                    // Items of type 101 or 121 are counted as rooms, here and in the item click
                    // handler.
                    if (entity.itemType == 101 || entity.itemType == 121) {
                        // 以第一个直播间为 1 计算曝光位置
                        val firstRoom =
                            searchHotLiveAdapter.data.firstOrNull { it?.itemType == 101 || it?.itemType == 121 } ?: return
                        val firstIndex = searchHotLiveAdapter.data.indexOf(firstRoom)
                        if (firstIndex == -1) return
                        // The position is 1-based from the first room: with the first room at
                        // adapter index 5, an exposure at index 7 gives 3. Indices before the
                        // first room give values below 1 and are dropped.
                        val roomPosition = index - firstIndex + 1
                        if (roomPosition < 1) return
                        SearchTraceUtil.trackRoomExpose(roomPosition, entity.homeSimpleRoomInfo)
                    } else if (entity is SearchHotLiveTitleBean && entity.title == "热门品类") {
                        SearchTraceUtil.trackTopBarExpose()
                    }
                }
            })
    }
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var mSearchViewModel: SearchViewModel

    override fun getLayoutId(): Int = R.layout.sc_fragment_history_search

    override fun initData2() {
        super.initData2()

        // 初始化 ViewModel
        mSearchViewModel = ViewModelProvider(activity!!).get(SearchViewModel::class.java)
        layoutManager = GridLayoutManager(context, 2)
        rlvSearchHotLive.layoutManager = layoutManager
        // The grid has 2 columns. A HomeItemInfo uses its own spanSize, so a room with spanSize 1
        // takes half a row; any other item spans the full row.
        layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val info = searchHotLiveAdapter.getItem(position) as? HomeItemInfo
                if (info is HomeItemInfo) {
                    return info.spanSize
                }
                return 2
            }
        })
        rlvSearchHotLive.addItemDecoration(SearchHotLiveItemDecoration())
        searchHistoryHeader.setListener(clickListener)
        // The observers must exist before the loads below start. loadSearchHistory also creates
        // databaseHelper, which onDescClick needs.
        initHotLive()
        loadSearchHistory()

        // 初始化 ViewModel 数据
        mSearchViewModel.loadRoomRecommendation()
        mSearchViewModel.loadHotCategoryData()
        mSearchViewModel.loadHotWords()
    }

    private val clickListener = object : SearchHotLiveAdapter.OnClickSearchListener() {
        override fun onCategoryExposed(it: CategorySecondInfo?) {
            it?.let {
                SearchTraceUtil.trackCategoryExpose(it.id)
            }
        }

        // Opens the category's scheme when one is present. The click is tracked even when there is
        // no scheme.
        override fun onCategoryTrack(it: CategorySecondInfo?) {
            it?.let {
                val scheme = it.scheme
                if (!scheme.isNullOrEmpty()) {
                    ARouter.getInstance().build(scheme)
                        .withBoolean("displayCategory", true)
                        .withInt("referPage", 1)
                        .navigation()
                }
                SearchTraceUtil.trackCategoryClick(it.id)
            }
        }

        override fun onDescClick(it: String?) {
            // 清空历史记录 / 更多
            it?.let {
                // Dispatches on the title's desc text, which createHistoryTitle and
                // createMoreTitle set. "清空" only deletes the stored keywords; the list changes
                // only through updateHistory, which the queryAll subscription drives.
                when (it) {
                    "清空" -> {
                        databaseHelper.deleteAll()
                    }

                    "更多" -> {
                        ARouter.getInstance().build("/live/AllCategory").navigation()
                        SearchTraceUtil.trackTopBarClick()
                    }
                }
            }
        }

        override fun onHotWordClick(
            info: SearchHotWordInfo,
            position: Int,
            view: View,
        ) {
            YppTracker.trackClickWithParams("ElementId-7B57H5C9","PageId-AFAF8333", mapOf("position" to position.toString()))
            // Type 1 hot words are put into the search box the same way a history keyword is.
            // Every other type opens its forwardScheme instead.
            if (info.searchHotWordType == 1) {
                mSearchViewModel.setKeywordForSuggestion(info.hotWord)
                KeyboardUtil.hideKeyboard(view)
            } else {
                Texts.handleScheme(info.forwardScheme)
            }
        }

        override fun onKeywordClick(
            keyword: String,
            position: Int,
            view: View,
        ) {
            mSearchViewModel.setKeywordForSuggestion(keyword)
            KeyboardUtil.hideKeyboard(view)
            val trackMap = mutableMapOf(
                "position" to position.toString(),
                "searchContent" to keyword
            )
            YppTracker.trackClickWithParams("ElementId-9D7CBF78","PageId-AFAF8333", trackMap)
        }
    }

    private fun initHotLive() {
        rlvSearchHotLive.setOnTouchListener(HotLiveTouchListener)
        rlvSearchHotLive.adapter = searchHotLiveAdapter

        // Every emission appends another title plus its rooms to the end of the list; earlier room
        // rows are not removed.
        mSearchViewModel.roomRecommendations.observe(this) { rooms ->
            // 更新推荐房间到热门直播列表
            rooms?.let {
                // 1. 添加 "热门直播" 标题
                searchHotLiveAdapter.addData(createHotLiveTitle())

                // 2. 添加房间列表
                searchHotLiveAdapter.addData(it)
                layoutManager?.scrollToPositionWithOffset(0, 0)
            }
        }

        mSearchViewModel.hotWords.observe(this) { hotWords ->
            // 添加热门搜索
            hotWords?.let {
                // 1. 检查是否已有搜索历史记录
                val existingHistory = searchHotLiveAdapter.data.find { it is SearchHistoryBean }
                var addPosition = 0

                if (existingHistory != null) {
                    // 如果已存在历史记录，在其后插入
                    (existingHistory as? SearchHistoryBean)?.let { history ->
                        history.hasHotWord = true
                        searchHotLiveAdapter.setData(1, history)
                    }
                    addPosition = 2
                }
                // 2. 在指定位置插入热门搜索
                val info = SearchHotWordBean()
                info.hotWordList = it.toMutableList()
                searchHotLiveAdapter.addData(addPosition, info)
                layoutManager?.scrollToPositionWithOffset(0, 0)
            }
        }

        mSearchViewModel.categoryInfo.observe(this) { it ->
            // 3. 在热门搜索之后添加 "热门品类" 标题
            if (it != null) {
                // The history title and bean add 2 and the hot words row adds 1. With both present
                // the category title lands at 3 and the category data at 4; with neither present
                // they land at 0 and 1.
                var addPosition = 0

                // 检查是否已有搜索历史记录
                val hasSearchHistory =
                    searchHotLiveAdapter.data.any { it is SearchHistoryBean }
                if (hasSearchHistory) addPosition += 2

                // 检查是否已有热门搜索
                val hasHotWords = searchHotLiveAdapter.data.any { it is SearchHotWordBean }
                if (hasHotWords) addPosition++

                searchHotLiveAdapter.addData(addPosition, createMoreTitle())
                searchHotLiveAdapter.addData(addPosition + 1, it)

                layoutManager?.scrollToPositionWithOffset(0, 0)

            }
        }
        // Drives the sticky header. It is hidden while item 0 is fully visible. Otherwise it shows
        // a title row once that row's bottom has scrolled up to the header's height, and any other
        // row directly.
        rlvSearchHotLive.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItemPosition: Int = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                if (firstItemPosition == 0) {
                    searchHistoryHeader.hide()
                    return
                }
                val firstVisibleItemPosition: Int =
                    layoutManager?.findFirstVisibleItemPosition() ?: 0
                val item = searchHotLiveAdapter.getItem(firstVisibleItemPosition) as HomeItemInfo?
                if (item is SearchHotLiveTitleBean) {
                    val view = layoutManager?.findViewByPosition(firstVisibleItemPosition)
                    val bottom = view?.bottom ?: 0
                    if (bottom <= searchHistoryHeader.height) {
                        searchHistoryHeader.bindTitle(item)
                    }
                } else {
                    searchHistoryHeader.bindItem(item)
                }
            }
        })
        // A room click opens the room's scheme, then tracks a 1-based position counted from the
        // first room, as the exposure tracking does.
        searchHotLiveAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as? HomeItemInfo ?: return@setOnItemClickListener
            if (info.itemType == 101 || info.itemType == 121) {
                val roomInfo = info.homeSimpleRoomInfo?: return@setOnItemClickListener
                val liveRoomInfo = roomInfo.liveRoomInfoVO ?: return@setOnItemClickListener

                if (!liveRoomInfo.scheme.isNullOrEmpty()) {
                    ARouter.getInstance().build(Uri.parse(liveRoomInfo.scheme)).navigation()
                }
                val topPosition =  searchHotLiveAdapter.data.indexOfFirst{it?.itemType == 101 || it?.itemType == 121}
                if (topPosition == -1) return@setOnItemClickListener
                val roomPosition = position - topPosition + 1
                if (roomPosition >= 1) {
                    SearchTraceUtil.trackRoomClick(roomPosition, info.homeSimpleRoomInfo)

                }
            }

        }
    }

    private fun createHistoryTitle(): SearchHotLiveTitleBean {
        return SearchHotLiveTitleBean().apply {
            desc = "清空"
            title = "历史记录"
        }
    }

    private fun createMoreTitle(): SearchHotLiveTitleBean {
        return SearchHotLiveTitleBean().apply {
            desc = "更多"
            title = "热门品类"
            showArrow = true
        }
    }

    private fun createHotLiveTitle(): SearchHotLiveTitleBean {
        return SearchHotLiveTitleBean().apply {
            desc = ""
            title = "热门直播"
        }
    }

    // An empty list removes the history title and bean and resets the adapter with the remaining
    // data. A non-empty list updates an existing bean in place; if there is none, it inserts the
    // title at 0 and the bean at 1, which is the layout the hot word and category observers
    // assume.
    private fun updateHistory(list: List<KeywordInfo>) {
        if (list.isEmpty()) {
            val title =
                searchHotLiveAdapter.data.find { it is SearchHotLiveTitleBean && it.title == "历史记录" }
            val historyInfo =
                searchHotLiveAdapter.data.find { it is SearchHistoryBean }
            searchHotLiveAdapter.data.remove(historyInfo)
            searchHotLiveAdapter.data.remove(title)
            searchHotLiveAdapter.setNewData(searchHotLiveAdapter.data)
        } else {
            val existingHistory =
                searchHotLiveAdapter.data.find { it is SearchHistoryBean } as? SearchHistoryBean
            if (existingHistory != null) {
                existingHistory.keyWordList = list
                searchHotLiveAdapter.setData(searchHotLiveAdapter.data.indexOf(existingHistory), existingHistory)
            } else {
            // 历史记录在最上面
            // 1. 先添加 "历史记录" 标题
            searchHotLiveAdapter.addData(0, createHistoryTitle())
            // 2. 在 "历史记录" 下面添加 SearchHistoryBean
            searchHotLiveAdapter.addData(
                1,
                SearchHistoryBean().apply {
                    keyWordList = list
                })
            }
        }

        layoutManager?.scrollToPositionWithOffset(0, 0)
    }


    // Assigns databaseHelper, so this must run before any "清空" click. The isAdded check skips
    // results that arrive after the fragment is detached, and the subscription is registered with
    // addDisposable.
    private fun loadSearchHistory() {
        // 加载搜索历史
        databaseHelper = DatabaseHelper()
        addDisposable(databaseHelper.queryAll().subscribe(Consumer {
            if (isAdded) updateHistory(it)
        }))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

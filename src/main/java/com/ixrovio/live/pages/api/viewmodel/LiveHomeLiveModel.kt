/*
 * Builds the flat list of HomeItemInfo rows for the live home page and publishes it through
 * itemsLiveData. loadData resets the cursor and paging flags and fetches the first page of
 * recommended rooms. On success it rebuilds items from scratch, then chains the follow-count
 * request (only when logged in) and the online-rooms request, whose callback publishes the result.
 * loadMoreFollowData fetches further pages with the stored anchorCursor and appends to the same
 * items list, while reloadAll rebuilds it from cached data without a network call. loadFollowLinks
 * runs alongside loadData and inserts or removes a type-111 header at index 0, keeping it in
 * headerLiveData so later rebuilds re-add it.
 */
package com.ixrovio.live.pages.api.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.Soraka
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.HomeFollowLinkInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.SubTitleInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import io.reactivex.disposables.Disposable

class LiveHomeLiveModel(application: Application) : HomeBaseViewModel(application) {
    /**
     * Room count taken from the first page response and shown in the live-now subtitle; later
     * pages do not change it.
     */
    private var totalCount = 0

    var showNewStyle = false

    /**
     * loadFinished mirrors the server's end flag, and is true when the response or flag is
     * missing. hasMoreRooms turns true once the accumulated recommended rooms exceed pageSize. The
     * trailing sections are built only when one of the two holds.
     */
    private var loadFinished = false
    /**
     * Set by reloadAll and cleared by loadData; while true, paging appends pages whole instead of
     * capping them at pageSize.
     */
    private var refreshing = false
    private var hasMoreRooms = false

    private var lastLoadTime = 0L

    private var liveRooms: MutableList<HomeSimpleRoomInfo>? = null
    private var followRooms: MutableList<HomeSimpleRoomInfo>? = null
    private var followCountInfo: FollowCountInfo? = null
    /**
     * Each request kind keeps its disposable, so a new call cancels the previous one of the same
     * kind and a stale response cannot append to items.
     */
    private var recommendDisposable: Disposable? = null
    private var followCountDisposable: Disposable? = null
    private var onlineRoomsDisposable: Disposable? = null

    /**
     * Number of room rows shown before the type-109 row takes the place of further rooms; read
     * from config with a default of 10.
     */
    private var pageSize = ConfigService.getInstance().getInt("xxqShowMoreCount", 10)

    /**
     * Paging cursor; an empty value means the next request is handled as a first page (see
     * isFirstPage).
     */
    private var anchorCursor = ""
    var loadMoreEnabled = true
    private var followLoadReady = true

    /**
     * The single list every builder appends to; publishItems posts this same instance.
     */
    private val items = ArrayList<HomeItemInfo>()

    /**
     * Every recommended room received since the last first page, including rooms hidden behind the
     * type-109 row, so reloadAll can show them all.
     */
    private var recommendRooms = mutableListOf<HomeSimpleRoomInfo>()

    val itemsLiveData = MutableLiveData<List<HomeItemInfo>>()

    var headerLiveData = MutableLiveData<HomeItemInfo>()
        private set

    private fun addMoreItem() {
        val item = HomeItemInfo()
        item.homeItemType = 109
        items.add(item)
    }

    /**
     * Wraps each room as a type-100 row with span 1, tags it with moduleId "1" and filters
     * invisible characters from the anchor nickname; a null list adds nothing.
     */
    private fun addRoomItems(list: MutableList<HomeSimpleRoomInfo>?) {
        list?.let {
            for (roomInfo in list) {
                roomInfo?.apply {
                    moduleId = "1"
                }
                val item = HomeItemInfo()
                roomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.filterNickNameInvisibleCharacters()
                item.homeItemType = 100
                item.homeSimpleRoomInfo = roomInfo
                item.spanSize = 1
                items.add(item)
            }
        }
    }

    /**
     * Same as addRoomItems but for the online-rooms section: tags moduleId "2" and lets
     * HomeSimpleRoomInfoExtension choose the row type for each room.
     */
    fun addRoomItemsByType(list: MutableList<HomeSimpleRoomInfo>?) {
        list?.let {
            for (roomInfo in list) {
                roomInfo?.apply {
                    moduleId = "2"
                }
                val item = HomeItemInfo()
                item.homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(roomInfo)
                item.homeSimpleRoomInfo = roomInfo
                roomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.filterNickNameInvisibleCharacters()
                item.spanSize = 1
                items.add(item)
            }
        }
    }

    private fun buildSubTitle(imgType: Int, title: String, count: String = "", scheme: String = ""): SubTitleInfo {
        val subTitleInfo = SubTitleInfo()
        subTitleInfo.imgType = imgType
        subTitleInfo.title = title
        subTitleInfo.count = count
        subTitleInfo.scheme = scheme
        return subTitleInfo
    }

    private fun publishItems() {
        itemsLiveData.value = items
    }

    /**
     * Fetches the page after anchorCursor and updates the cursor and paging flags before invoking
     * callback. The callback runs only on success; errors go to refreshItemsByLogin so the
     * remaining sections still load.
     */
    private fun requestRooms(callback: (BaseListBean<HomeSimpleRoomInfo>?) -> Unit) {
        recommendDisposable?.dispose()
        val scene = if (showNewStyle) {
            70
        } else {
            null
        }
        recommendDisposable =
            LiveApiNew.fetchSimpleRoomPage(anchorCursor, scene)
                .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    refreshItemsByLogin()
                    reportHomeLoadFailure(reason)
                }

                override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(model)
                    // On a first page the recommended cache is reset, so the room count below
                    // starts from zero.
                    if (isFirstPage()) {
                        totalCount = model?.count ?: 0
                        recommendRooms.clear()
                        addLiveHeaderItem()
                    }
                    anchorCursor = model?.anchor ?: ""
                    loadFinished = model?.end ?: true
                    // Counts rooms held before this page plus this page. For example, 6 cached and
                    // 8 new with pageSize 10 gives 14, so hasMoreRooms becomes true.
                    val roomSize = intOrZero(recommendRooms.size) + intOrZero(model?.list?.size)

                    hasMoreRooms = roomSize > 0 && roomSize > pageSize
                    // When rooms already overflow a page and the server has more, paging is turned
                    // off because the type-109 row stands in for them; otherwise load-more follows
                    // the server's end flag.
                    loadMoreEnabled = if (hasMoreRooms && !refreshing && !loadFinished) {
                        false
                    } else {
                        !(model?.end ?: true)
                    }
                    callback(model)
                }
            }).also { register(it) }
    }

    /**
     * The guard keeps trailing sections out until the room list is either finished or capped, so
     * they stay below the last room row; addFollowRoomItems and addBrowseHistoryItem use the same
     * guard.
     */
    private fun appendFollowCountSection(followCountInfo: FollowCountInfo?) {
        if (!hasMoreRooms && !loadFinished) {
            return
        }
        followCountInfo?.run {
            val item = HomeItemInfo()
            item.subheadInfo = buildSubTitle(2, "我关注的人", "($followCount)", scheme ?: "")
            item.homeItemType = 105
            items.add(item)
        }
    }

    /**
     * Adds the live-now subtitle with totalCount, then one of four cases. An empty list adds a
     * type-104 row, and null adds nothing more. Passing recommendRooms itself (as reloadAll does)
     * adds every cached room. Any other list is appended to the cache and, unless isSpannable is
     * true, its rows are capped at pageSize.
     */
    private fun addRecommendRooms(list: MutableList<HomeSimpleRoomInfo>?, isSpannable: Boolean? = false) {
        val item = HomeItemInfo()
        item.subheadInfo = buildSubTitle(1, "正在直播", "($totalCount)")
        item.homeItemType = 105
        items.add(item)

        when {
            list != null && list.isEmpty() -> {
                val moreItem = HomeItemInfo()
                moreItem.homeItemType = 104
                items.add(moreItem)
            }
            list != null -> {
                if (list == recommendRooms) {
                    addRoomItems(list)
                } else {
                    val lastIndex = intOrZero(recommendRooms.size)
                    recommendRooms.addAll(list)
                    // For example, with an empty cache, 15 rooms and pageSize 10: lastIndex is 0,
                    // the cache grows to 15, rooms 0 to 9 are added, and then the type-109 row.
                    if (intOrZero(recommendRooms.size) > pageSize && isSpannable == false) {
                        addRoomItems(recommendRooms.subList(lastIndex, pageSize))
                        addMoreItem()
                    } else {
                        addRoomItems(list)
                    }
                }
            }
        }
    }

    /**
     * Handles a failed room request. A first page still goes on to the follow-count and
     * online-rooms chain, which publishes; a later page just republishes the current items.
     */
    private fun refreshItemsByLogin() {
        if (isFirstPage()) {
            loadFollowCount()
        } else {
            publishItems()
        }
    }

    private fun addFollowRoomItems(list: MutableList<HomeSimpleRoomInfo>?) {
        if (!hasMoreRooms && !loadFinished) {
            return
        }
        if (!list.isNullOrEmpty()) {
            val item = HomeItemInfo()
            item.subheadInfo = buildSubTitle(3, "大家都在看")
            item.homeItemType = 105
            items.add(item)
            addRoomItemsByType(list)

        }
    }

    private fun addBrowseHistoryItem() {
        if (!hasMoreRooms && !loadFinished) {
            return
        }
        val item = HomeItemInfo()
        val scheme = "xiaoxingqiu://npage/doric/container?bundle=LiveBrowseHistory_UserBrowsePanel"
        item.subheadInfo = buildSubTitle(4, "我看过的", "", scheme)
        item.homeItemType = 105
        items.add(item)
    }

    /**
     * True until a response supplies an anchor; a response without one leaves the cursor empty, so
     * the next request is treated as a first page again.
     */
    fun isFirstPage(): Boolean {
        val result = anchorCursor == ""
        return result
    }

    /**
     * Resets all paging state before requesting, so the response is handled as a first page; the
     * follow-links request starts in parallel and does not wait for it.
     */
    fun loadData() {
        refreshing = false
        followLoadReady = true
        anchorCursor = ""
        hasMoreRooms = false
        loadFinished = false
        loadMoreEnabled = true
        followCountInfo = null
        requestRooms {
            lastLoadTime = System.currentTimeMillis()
            // Items are cleared only inside the success callback, so the previous list stays
            // visible until new data arrives.
            items.clear()
            addLiveHeaderItem()
            liveRooms = it?.list
            addRecommendRooms(liveRooms)
            // Logged-in users get the follow-count and browse-history sections before online
            // rooms; both paths end in loadOnlineRooms, which publishes.
            if (AccountService.getInstance().isLoggedIn()) {
                loadFollowCount()
            } else {
                loadOnlineRooms()
            }
        }
        loadFollowLinks()
    }

    private fun loadFollowCount() {
        followCountDisposable?.dispose()
        followCountDisposable = LiveApiNew.fetchFollowCount()
            .subscribeWith(object : XxqResultSubscriber<FollowCountInfo>() {
                // A failed count skips those sections but still loads online rooms, so the page is
                // still published.
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    loadOnlineRooms()
                }

                override fun onSuccesses(model: FollowCountInfo?) {
                    super.onSuccesses(model)
                    followCountInfo = model
                    appendFollowCountSection(followCountInfo)
                    addBrowseHistoryItem()
                    loadOnlineRooms()
                }
            })
            .also {
                register(it)
            }
    }

    /**
     * Last step of every first-page chain: appends the online-rooms section when data arrives and
     * publishes items whether the call succeeds or fails.
     */
    private fun loadOnlineRooms() {
        onlineRoomsDisposable?.dispose()
        val scene = if (showNewStyle) {
            70
        } else {
            0
        }
        onlineRoomsDisposable =
            LiveApiNew.fetchHomeSimpleRoomList(scene)
                .subscribeWith(object : XxqResultSubscriber<MutableList<HomeSimpleRoomInfo>>() {
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    publishItems()

                    reportHomeLoadFailure(reason)
                }

                override fun onSuccesses(model: MutableList<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(model)
                    model?.run {
                        followRooms = this
                        addFollowRoomItems(followRooms)
                    }
                    publishItems()
                }
            }).also {
                register(it)
            }
    }

    /**
     * Appends the next recommended page to the existing items; the header and subtitle are not
     * rebuilt.
     */
    fun loadMoreFollowData() {
        followLoadReady = false
        requestRooms {
            it?.let { list ->
                list.list?.let { list ->
                    val lastIndex = intOrZero(recommendRooms.size)
                    recommendRooms.addAll(list)
                    // For example, with 6 cached, 8 new and pageSize 10: rooms 6 to 9 are added,
                    // then the type-109 row. Once lastIndex has reached pageSize, or while
                    // refreshing, pages are appended whole.
                    if (recommendRooms.size > pageSize && lastIndex < pageSize && !refreshing) {
                        addRoomItems(recommendRooms.subList(lastIndex, pageSize))
                        addMoreItem()
                    } else {
                        addRoomItems(list)
                    }
                }
            }
            // Trailing sections are added once the rooms end, or once they have overflowed
            // pageSize outside a refresh.
            if (loadFinished || (hasMoreRooms && !refreshing)) {
                appendFollowCountSection(followCountInfo)
                addBrowseHistoryItem()
                addFollowRoomItems(followRooms)
            }
            publishItems()
        }
    }

    /**
     * Re-adds the stored follow-links header, if there is one, so rebuilt lists keep it at the
     * top.
     */
    private fun addLiveHeaderItem() {
        headerLiveData.value?.let {
            items.add(it)
        }
    }

    /**
     * Stores the header in headerLiveData first so lists built later pick it up; if items is still
     * empty, the insertion waits for that rebuild.
     */
    private fun loadFollowLinks() {
        val scene = if (showNewStyle) {
            70
        } else {
            131
        }
        LiveApiNew.fetchHomeFollowLinks("", scene)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeFollowLinkInfo>>() {
            override fun onSuccesses(model: BaseListBean<HomeFollowLinkInfo>?) {
                super.onSuccesses(model)
                val followLinkList = model?.list
                if (!followLinkList.isNullOrEmpty()) {
                    val item = HomeItemInfo()
                    item.homeItemType = 111
                    item.followLinkList = ArrayList()
                    item.followLinkList?.addAll(followLinkList)
                    headerLiveData.value = item
                    if (items.isNotEmpty()) {
                        val type = items[0].homeItemType
                        // Inserts only when index 0 is not already a type-111 row, so repeated
                        // responses do not stack headers; a copy of items is published.
                        if (type == null || type != 111) {
                            items.add(0, item)
                            itemsLiveData.value = items.toMutableList()
                        }
                    }
                } else {
                    // An empty result clears the stored header and removes a type-111 row already
                    // at index 0.
                    headerLiveData.value = null
                    if (items.isNotEmpty()) {
                        val type = items[0].homeItemType
                        if (type != null && type == 111) {
                            items.removeAt(0)
                            itemsLiveData.value = items.toMutableList()
                        }
                    }
                }
            }
        }).also {
            register(it)
        }
    }

    private fun reportHomeLoadFailure(msg: String) {
        Soraka.report("HOME", "HOME_FAILED", "XXQ:首页加载失败", msg)
    }

    /**
     * Rebuilds items from cached rooms and sections without a network call. refreshing stays true
     * until the next loadData, which changes how later pages are capped.
     */
    fun reloadAll() {
        refreshing = true
        loadMoreEnabled = !loadFinished
        items.clear()
        addLiveHeaderItem()
        // Passing recommendRooms itself takes the branch that adds every cached room, uncapped and
        // without the type-109 row.
        addRecommendRooms(recommendRooms, true)
        // Unlike paging, this rebuild adds the trailing sections only when the server has reported
        // the end.
        if (loadFinished) {
            appendFollowCountSection(followCountInfo)
            addBrowseHistoryItem()
            addFollowRoomItems(followRooms)
        }
        publishItems()
    }
}

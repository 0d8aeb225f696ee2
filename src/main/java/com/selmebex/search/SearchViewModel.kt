/*
 * Runs a search screen's data: it queries users and live rooms through SearchApi, turns responses
 * into typed rows, and publishes rows, header data, errors, suggestions, hot words, room
 * recommendations and category data through LiveData fields. startNewSearch resets paging and
 * requests the first page, which lands in liveResults; later search calls with clear false add
 * pages through userResults. On the first page the append helpers set showUsers, which then picks
 * the section that later pages load and the flag that sets reachedEnd. A generation counter drops
 * success responses from superseded main searches, and every subscription is handed to register.
 */
package com.selmebex.search

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeItemInfoTransferUtil
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.ApiSubscriber
import com.ixrovio.network.XxqResultSubscriber
import com.selmebex.search.data.api.SearchApi
import com.selmebex.search.data.response.HeadInfo
import com.selmebex.search.data.response.SearchHotWordInfo
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.selmebex.search.data.response.SearchLiveInfo
import com.selmebex.search.data.response.SearchMultiInfo
import com.selmebex.search.data.response.SearchResponse
import com.selmebex.search.data.response.SearchResultRedirectInfo
import com.selmebex.search.data.response.SearchUserInfo
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast

class SearchViewModel(application: Application) : RxViewModel(application) {
    companion object {
        /**
         * Shared by all instances because it lives in the companion object; written by the
         * keyword-setting and search-starting methods and read only through getCurrentKeyword.
         */
        private var currentKeyword: String? = ""

        fun getCurrentKeyword(): String? {
            AppMethodBeat.i(25375)
            // Each AppMethodBeat.i call in this class is matched by an o call with the same number
            // on every exit path, early returns included.
            val keyword: String? = currentKeyword
            AppMethodBeat.o(25375)
            return keyword
        }
    }

    // ========== 用户/直播搜索状态 ==========
    var suggesting: Boolean = false
    /**
     * Zero-based page index of the main search; advanced only after a successful non-redirect
     * response, so a failed or dropped request leaves it unchanged.
     */
    var page: Int = 0
    /**
     * Page counter of searchSecondary, kept apart from page; reset by startNewLiveSearch.
     */
    private var secondPage: Int = 0
    /**
     * Bumped by each search call that passes the keyword check; the success callback compares its
     * captured value, e.g. requests 1 and 2 in flight, response 1 arrives and 1 != 2, so it is
     * dropped. The error callback does not compare generations.
     */
    private var searchGeneration: Int = 0
    /**
     * Recomputed by buildResultList from lastUser or lastLiveRoom, depending on showUsers.
     */
    var reachedEnd: Boolean = false
        private set
    /**
     * Paging mode: false after a reset, set true by appendLiveRooms when there are no rooms, set
     * false by appendUsers when there are no users. Users but no rooms on the first page gives
     * true, so later pages load users; both present keeps false, so later pages load rooms.
     */
    private var showUsers: Boolean = false
    /**
     * Set by updateHeadInfo; true exactly when the first page's user list was cut to three rows.
     */
    var hasLive: Boolean = false
        private set

    /** 搜索框输入的关键词 */
    val keyword = MutableLiveData<String>()

    /** 输入联想建议 */
    val keywordSuggestions = MutableLiveData<List<SearchKeyWordInfo>>()

    /** 刷新时的搜索结果 */
    val liveResults = SingleLiveData<List<SearchMultiInfo>>()

    /** 加载更多的搜索结果 */
    val userResults = SingleLiveData<List<SearchMultiInfo>>()

    val liveSearchResponse = SingleLiveData<SearchResponse>()

    /** 二级搜索结果 */
    val responseUpdates = SingleLiveData<SearchResponse>()

    /** 主搜索加载错误指示 */
    val loadError = MutableLiveData<Boolean>()

    /** 二级加载错误指示 */
    val secondLoadError = MutableLiveData<Boolean>()

    /** 顶部标题 */
    var title: String = ""
        private set

    /** 推荐直播间 */
    val roomRecommendations = SingleLiveData<ArrayList<HomeItemInfo>>()

    /** 顶部信息 */
    val headInfo = SingleLiveData<HeadInfo>()

    /**
     * Filled by loadHotCategoryData with one item built from the whole category list.
     */
    val categoryInfo = SingleLiveData<HomeItemInfo>()

    /** 搜索热词 */
    val hotWords = MutableLiveData<List<SearchHotWordInfo>>()

    /**
     * Set instead of any result list when the response's redirect type is 1.
     */
    val redirectInfo = MutableLiveData<SearchResultRedirectInfo>()

    // ========== 用户/直播搜索操作方法 ==========

    private fun hasUsersAndLiveRooms(it: SearchResponse): Boolean {
        AppMethodBeat.i(25816)
        // True only when both lists are non-null and non-empty; on the first page this decides
        // whether a header row separates users from rooms.
        val hasUsersAndLiveRooms: Boolean = it.user?.isNotEmpty() == true && it.liveRoomNew?.liveRoomResults?.isNotEmpty() == true
        AppMethodBeat.o(25816)
        return hasUsersAndLiveRooms
    }

    private fun hasTopUsersAndLiveRooms(it: SearchResponse): Boolean {
        AppMethodBeat.i(25811)
        // True for more than three users plus at least one room, e.g. 5 users and 2 rooms; the
        // first page then shows only the first three users.
        val hasTopUsersAndLiveRooms = it.user?.size != null && it.user!!.size > 3 && it.liveRoomNew?.liveRoomResults?.isNotEmpty() == true
        AppMethodBeat.o(25811)
        return hasTopUsersAndLiveRooms
    }

    /** 设置关键词并重置搜索状态 */
    private fun setKeywordAndReset(searchKeyword: String?) {
        // reachedEnd is not reset here; the first response recomputes it.
        currentKeyword = searchKeyword
        suggesting = false
        page = 0
        showUsers = false
    }

    /** 用户/直播搜索：设置关键词、重置分页状态，然后执行搜索 */
    fun startNewSearch(searchKeyword: String?) {
        AppMethodBeat.i(25799)
        setKeywordAndReset(searchKeyword)
        // clear is true, so the response goes to liveResults and the head info is rebuilt.
        search(searchKeyword, true)
        AppMethodBeat.o(25799)
    }

    /** 用户/直播搜索：执行主搜索 */
    fun search(searchKeyword: String?, clear: Boolean = false) {
        AppMethodBeat.i(25801)
        // A null or empty keyword sends nothing and leaves the generation unchanged, so a search
        // already in flight still applies.
        if (isValidKeyword(searchKeyword).not()) {
            AppMethodBeat.o(25801)
            return
        }

        val generation = ++searchGeneration
        val disposable = SearchApi.search(searchKeyword, page, 20, 0)
            .subscribeWith(object : ApiSubscriber<SearchResponse?>() {
                override fun onSuccess(t: SearchResponse?) {
                    AppMethodBeat.i(25747)
                    if (t == null || generation != searchGeneration) {
                        AppMethodBeat.o(25747)
                        return
                    }
                    // A redirect publishes only redirectInfo and leaves page unchanged.
                    if (t.redirectInfo?.type == 1) {
                        redirectInfo.value = t.redirectInfo
                    } else {
                        // The first page goes to liveResults, and pages added later go to
                        // userResults, whatever the section.
                        if (clear) {
                            liveResults.value = buildResultList(t, clear)
                        } else {
                            userResults.value = buildResultList(t, clear)
                        }
                        page++
                    }
                    AppMethodBeat.o(25747)
                }

                override fun onErrorExtra(e: Throwable?) {
                    AppMethodBeat.i(25751)
                    super.onErrorExtra(e)
                    loadError.value = true
                    AppMethodBeat.o(25751)
                }
            })
        register(disposable)
        AppMethodBeat.o(25801)
    }

    /** 用户/直播搜索：执行二级搜索 */
    fun searchSecondary(searchKeyword: String?) {
        AppMethodBeat.i(25830)
        // No keyword check and no generation check here, unlike search.
        val disposable = SearchApi.searchSecondary(searchKeyword, secondPage, 20, 1)
            .subscribeWith(object : ApiSubscriber<SearchResponse?>() {
                override fun onSuccess(t: SearchResponse?) {
                    AppMethodBeat.i(25755)
                    super.onSuccess(t)
                    // Advanced on every success, even a null response, which is published as-is.
                    secondPage++
                    responseUpdates.value = t
                    AppMethodBeat.o(25755)
                }

                override fun onErrorExtra(e: Throwable?) {
                    AppMethodBeat.i(25759)
                    super.onErrorExtra(e)
                    secondLoadError.value = true
                    AppMethodBeat.o(25759)
                }
            })
        register(disposable)
        AppMethodBeat.o(25830)
    }

    /** 用户/直播搜索：重置二级分页状态，然后执行二级搜索 */
    fun startNewLiveSearch(searchKeyword: String?) {
        AppMethodBeat.i(25828)
        // Only the secondary paging is reset; page, showUsers and the generation are untouched.
        currentKeyword = searchKeyword
        secondPage = 0
        searchSecondary(searchKeyword)
        AppMethodBeat.o(25828)
    }

    /** 用户/直播搜索：设置输入联想关键词 */
    fun setKeywordForSuggestion(searchKeyword: String?) {
        AppMethodBeat.i(25797)
        currentKeyword = searchKeyword
        // Sends no request; loadInputAssociationData fetches suggestions.
        suggesting = true
        keyword.value = searchKeyword
        AppMethodBeat.o(25797)
    }

    private fun updateHeadInfo(it: SearchResponse) {
        AppMethodBeat.i(25813)
        // hasLive uses the same test as hasTopUsersAndLiveRooms, so the header reports when users
        // were cut to three.
        title = "全部 ${it.userSize}"
        hasLive = (it.user?.isNotEmpty() == true && it.user!!.size > 3 && (it.liveRoomNew?.liveRoomResults?.size ?: 0) > 0)
        // The section label reflects whether any users exist, not whether rooms exist.
        headInfo.value = HeadInfo(
            if (!it.user.isNullOrEmpty()) "相关用户" else "相关直播",
            title,
            hasLive
        )
        AppMethodBeat.o(25813)
    }

    /**
     * First page: users (maybe cut to three), an optional header row, rooms, then head info. Later
     * pages append only one section, chosen by showUsers.
     */
    fun buildResultList(it: SearchResponse, clear: Boolean): List<SearchMultiInfo> {
        AppMethodBeat.i(25808)
        val multiList: ArrayList<SearchMultiInfo> = arrayListOf()
        if (clear) {
            appendUsers(if (hasTopUsersAndLiveRooms(it)) it.user.take(3) else it.user, multiList)
            if (hasUsersAndLiveRooms(it)) {
                addLiveRoomHeader(multiList)
            }
            appendLiveRooms(it.liveRoomNew, multiList)
            updateHeadInfo(it)
        } else {
            if (showUsers) appendUsers(it.user, multiList) else appendLiveRooms(it.liveRoomNew, multiList)
        }
        // Runs after the appends, so a first page with no rooms has already switched to users and
        // lastUser decides.
        reachedEnd = if (showUsers) it.lastUser else it.lastLiveRoom
        AppMethodBeat.o(25808)
        return multiList
    }

    private fun appendLiveRooms(liveInfo: SearchLiveInfo?, multiList: ArrayList<SearchMultiInfo>) {
        AppMethodBeat.i(25823)
        // Null or empty rooms add no rows and switch paging to users; otherwise each room becomes
        // a row with homeItemType 101 wrapping a HomeSimpleRoomInfo with itemType 1.
        if (liveInfo?.liveRoomResults.isNullOrEmpty()) {
            showUsers = true
        } else {
            liveInfo?.liveRoomResults?.forEach { liveInfo ->
                val addItem = SearchMultiInfo().apply {
                    homeSimpleRoomInfo = HomeSimpleRoomInfo(
                        null,
                        liveInfo,
                        itemType = 1
                    )
                    homeItemType = 101
                }
                multiList.add(addItem)
            }
        }
        AppMethodBeat.o(25823)
    }

    private fun appendUsers(userList: List<SearchUserInfo>?, multiList: ArrayList<SearchMultiInfo>) {
        AppMethodBeat.i(25821)
        // Null or empty users add no rows and switch paging back to rooms; each user otherwise
        // becomes a row with homeItemType 0.
        if (userList.isNullOrEmpty()) {
            showUsers = false
        } else {
            userList.forEach { userInfo ->
                val addItem = SearchMultiInfo().apply {
                    homeItemType = 0
                    this.userInfo = userInfo
                }
                multiList.add(addItem)
            }
        }
        AppMethodBeat.o(25821)
    }

    private fun isValidKeyword(searchKeyword: String?): Boolean {
        AppMethodBeat.i(25804)
        // TextUtils.isEmpty is true for null or zero length, so a keyword of only spaces still
        // counts as valid.
        val isValid = !TextUtils.isEmpty(searchKeyword)
        AppMethodBeat.o(25804)
        return isValid
    }

    private fun addLiveRoomHeader(multiList: ArrayList<SearchMultiInfo>) {
        AppMethodBeat.i(25818)
        val liveRoomHeaderItem = SearchMultiInfo()
        liveRoomHeaderItem.title = "相关直播"
        // getLiveHeaderIndex looks for this type value, 11.
        liveRoomHeaderItem.homeItemType = 11
        multiList.add(liveRoomHeaderItem)
        AppMethodBeat.o(25818)
    }

    /** 用户/直播搜索：获取相关直播标头位置 */
    fun getLiveHeaderIndex(): Int {
        // Scans the latest liveResults for the first type-11 row. The header is only added after
        // at least one user row, so a found index is at least 1 and 0 means none.
        AppMethodBeat.i(25826)
        liveResults.value?.let {
            it.indices.forEach { index ->
                if (it[index].homeItemType == 11) {
                    AppMethodBeat.o(25826)
                    return index
                }
            }
        }
        AppMethodBeat.o(25826)
        return 0
    }

    /** 用户/直播搜索：加载输入联想数据 */
    fun loadInputAssociationData(searchKeyword: String?) {
        AppMethodBeat.i(25798)
        currentKeyword = searchKeyword
        // The result is published without a keyword check, null included, so a late response can
        // replace newer suggestions.
        val disposable = SearchApi.suggestKeywords(searchKeyword)
            .subscribeWith(object : ApiSubscriber<List<SearchKeyWordInfo>?>() {
                override fun onSuccess(t: List<SearchKeyWordInfo>?) {
                    AppMethodBeat.i(25738)
                    super.onSuccess(t)
                    keywordSuggestions.value = t
                    AppMethodBeat.o(25738)
                }
            })
        register(disposable)
        AppMethodBeat.o(25798)
    }

    /** 用户/直播搜索：取消关注用户 */
    fun unfollowUser(uid: String?) {
        AppMethodBeat.i(25842)
        // The response is not observed.
        val disposable = SearchApi.unfollow(uid).subscribe()
        register(disposable)
        AppMethodBeat.o(25842)
    }

    /** 用户/直播搜索：关注用户 */
    fun followUser(uid: String?) {
        AppMethodBeat.i(25839)
        val disposable = SearchApi.follow(uid, 306)
            .subscribeWith(object : ApiSubscriber<Any?>() {
                override fun onSuccess(t: Any?) {
                    AppMethodBeat.i(25721)
                    super.onSuccess(t)
                    // The toast appears only on success.
                    LuxToast.showSuccessToast("关注成功")
                    AppMethodBeat.o(25721)
                }
            })
        register(disposable)
        AppMethodBeat.o(25839)
    }

    /** 用户/直播搜索：加载热门分类数据 */
    fun loadHotCategoryData() {
        AppMethodBeat.i(25835)
        val disposable = SearchApi.getHotCategoryList()
            .subscribeWith(object : XxqResultSubscriber<List<CategorySecondInfo>>() {
                override fun onSuccesses(model: List<CategorySecondInfo>?) {
                    AppMethodBeat.i(25724)
                    super.onSuccesses(model)
                    // The whole list, possibly null, is turned into a single item.
                    categoryInfo.value = HomeItemInfoTransferUtil.createCategoryItem(model)
                    AppMethodBeat.o(25724)
                }
            })
        register(disposable)
        AppMethodBeat.o(25835)
    }

    /** 用户/直播搜索：加载推荐落地房数据 */
    fun loadRoomRecommendation() {
        AppMethodBeat.i(25832)
        val disposable = SearchApi.getPopularRooms()
            .subscribeWith(object : XxqResultSubscriber<ArrayList<HomeSimpleRoomInfo>?>() {
                override fun onSuccesses(model: ArrayList<HomeSimpleRoomInfo>?) {
                    AppMethodBeat.i(25730)
                    super.onSuccesses(model)
                    // A null model leaves the previous value in place.
                    model?.let { models ->
                        roomRecommendations.value = HomeItemInfoTransferUtil.createRoomItems(models)
                    }
                    AppMethodBeat.o(25730)
                }

                override fun reportError(reason: String) {
                    AppMethodBeat.i(25734)
                    super.reportError(reason)
                    // On error the no-argument createRoomItems result is published, so observers
                    // still get a value.
                    roomRecommendations.value = HomeItemInfoTransferUtil.createRoomItems()
                    AppMethodBeat.o(25734)
                }
            })
        register(disposable)
        AppMethodBeat.o(25832)
    }

    /** 用户/直播搜索：加载搜索热词数据 */
    fun loadHotWords() {
        AppMethodBeat.i(25837)
        val disposable = SearchApi.getHotWords()
            .subscribeWith(object : XxqResultSubscriber<List<SearchHotWordInfo>?>() {
                override fun onSuccesses(model: List<SearchHotWordInfo>?) {
                    AppMethodBeat.i(25743)
                    super.onSuccesses(model)
                    // A null or empty list keeps the previous hot words.
                    if (model.isNullOrEmpty()) {
                        AppMethodBeat.o(25743)
                        return

                    } else {
                        hotWords.value = model
                    }
                    AppMethodBeat.o(25743)
                }
            })
        register(disposable)
        AppMethodBeat.o(25837)
    }
}

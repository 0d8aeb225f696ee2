/*
 * Loads the home recommendation feed and turns it into a flat list of typed HomeItemInfo rows. A
 * first-screen request zips four calls (rooms, banners, second-level categories, category detail)
 * into one HomeDataMerge. It builds every row type, stores the result in cachedRecommend and
 * passes it to recommendCallback with true. A load-more request fetches rooms only, builds room
 * rows and passes them with false, leaving the cache alone. Row building shares insertIndex, so
 * addCategoryItems must run before addBannerItem, and every subscription goes into one
 * CompositeDisposable emptied by clear().
 */
package com.ixrovio.live.pages.tools

import com.ixrovio.baselive.extension.orZero
import com.ixrovio.live.liveroom.LiveRoomSorakaUtil
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.LiveBiXinApi
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.HomeDataMerge
import com.ixrovio.live.pages.api.bean.res.HomeRecommendData
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.LiveBannerInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.addTo

/**
 * 统一负责首页推荐数据的拉取、组装与缓存。
 */
object HomeDataRepository {

    /**
     * Holds the subscriptions from both entry points; clear() is the only place they are disposed.
     */
    private val disposables = CompositeDisposable()

    /**
     * 请求首页推荐数据。
     */
    fun requestHomeRecommendData(
        categoryId: Int?,
        nextId: String?,
        schemaSource: Int?
    ) {
        var liveRoom = requestHomeLive(categoryId, nextId, schemaSource)
        var bannerList = LiveBiXinApi.getBannerList(categoryId)
        val liveApi = LiveApiNew
        var categoryList = liveApi.fetchCategorySecondList(false, "$categoryId")
        val gameList = liveApi.fetchCategoryDetail("$categoryId")
        // zip pairs the four sources one-to-one, so the merge runs only after each call has
        // emitted, and an error from any source ends the combined stream.
        val obs = Flowable.zip(
            liveRoom,
            bannerList,
            categoryList,
            gameList,
            object : Function4<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>, ResponseResult<MutableList<LiveBannerInfo>>, ResponseResult<List<CategorySecondInfo>>, ResponseResult<List<CategorySecondInfo>>, ResponseResult<HomeDataMerge>> {
                override fun apply(
                    liveData: ResponseResult<BaseListBean<HomeSimpleRoomInfo>>,
                    bannerData: ResponseResult<MutableList<LiveBannerInfo>>,
                    categoryData: ResponseResult<List<CategorySecondInfo>>,
                    gameCategoryBannerData: ResponseResult<List<CategorySecondInfo>>
                ): ResponseResult<HomeDataMerge> {
                    val model = HomeDataMerge()
                    // When the boolean setting returns true, the banner row is suppressed by
                    // passing an empty list; otherwise the response data is used as returned.
                    model.banner = if (ProjectConfigServiceImpl.getBooleanSetting8(false)) ArrayList() else bannerData.data
                    val baseListBean = liveData.data
                    model.roomList = if (baseListBean == null) ArrayList() else baseListBean.list
                    if (baseListBean != null) {
                        model.cursor = baseListBean.anchor
                        model.end = baseListBean.end
                    }
                    model.categorySecondInfoList = categoryData.data
                    model.gameCategoryBannerList = gameCategoryBannerData.data
                    // Wraps the merged model in a new result; the status fields of the four source
                    // responses are not carried into it.
                    return ResponseResult.create("8000", "", "", model, null)
                }
            })
            .subscribeWith(object : XxqResultSubscriber<HomeDataMerge>() {
                override fun onSuccesses(data: HomeDataMerge?) {
                    super.onSuccesses(data)
                    // Only this path writes the cache; a null data still caches an object with an
                    // empty row list and end set to false.
                    cachedRecommend = HomeRecommendData(buildItemList(data, false)).apply {
                        cursor = data?.cursor
                        end = data?.end ?: false
                    }
                    recommendCallback?.invoke(cachedRecommend, true)
                }

                override fun onComplete() {
                    super.onComplete()
                    // The home monitor ends only when nextId is exactly the empty string, not when
                    // it is null or a real cursor.
                    if ("" == nextId) {
                        LiveRoomSorakaUtil.endHomeMonitor()
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // Both request paths report through this one callback, which receives only the
                    // reason string, not which request failed.
                    errorCallback?.invoke(reason)
                }
            })
        obs.addTo(disposables)
    }

    /**
     * 拉取更多房间数据。
     */
    fun requestRecommendMore(
        categoryId: Int?,
        nextId: String?,
        schemaSource: Int
    ) {
        // Rows are built with isLoadMore true, so no category, banner or category-detail rows
        // appear, insertIndex is left unchanged and cachedRecommend is not updated.
        val disposable = requestHomeLive(categoryId, nextId, schemaSource)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(data: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(data)
                    val dataMerge = HomeDataMerge().apply { roomList = data?.list }
                    val recommendData = HomeRecommendData(buildItemList(dataMerge, true)).apply {
                        cursor = data?.anchor
                        end = data?.end ?: false
                    }
                    recommendCallback?.invoke(recommendData, false)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    errorCallback?.invoke(reason)
                }
            })
        disposable.addTo(disposables)
    }

    /**
     * 统一组装列表数据。
     */
    private fun buildItemList(
        data: HomeDataMerge?,
        isLoadMore: Boolean
    ): MutableList<HomeItemInfo> {
        // Example: categories are present, two rooms arrive with the first marked zero-position,
        // and banners are present. After the category row the list is [103]; rooms make it [108,
        // 103, room]. insertIndex is 1 + 4 + 1 = 6, so the banner is appended because only 3 rows
        // exist; then a category-detail list of two or more goes to index 0.
        val homeItemInfoList = mutableListOf<HomeItemInfo>()
        if (isLoadMore) {
            addRoomItems(data, homeItemInfoList)
        } else {
            // 插入顺序：分类 -> 房间 -> banner -> 专区。
            addCategoryItems(data, homeItemInfoList)
            addRoomItems(data, homeItemInfoList)
            addBannerItem(data, homeItemInfoList)
            addGameCategoryBanner(data, homeItemInfoList)
        }
        return homeItemInfoList
    }

    /**
     * Writes insertIndex, which addBannerItem reads next; this runs on every first-screen build,
     * so the index always reflects the current response.
     */
    private fun addCategoryItems(data: HomeDataMerge?, homeItemInfoList: MutableList<HomeItemInfo>) {
        val categoryList = data?.categorySecondInfoList
        val isEmptyCategory = categoryList.isNullOrEmpty()
        if (!isEmptyCategory) {
            // 存在分类卡时 banner 插入位置往后顺移 1 位。
            insertIndex = getZeroPositionOffset(data) + 4 + 1
            val homeItem = HomeItemInfo().apply {
                homeItemType = 103
                categorySecondInfoList = categoryList
            }
            homeItemInfoList.add(homeItem)
        } else {
            insertIndex = getZeroPositionOffset(data) + 4
        }
    }

    /**
     * At most one room per build is lifted to index 0, because after a lift list[0] has type 108
     * and later zero-position rooms are appended normally.
     */
    private fun addRoomItems(data: HomeDataMerge?, homeItemInfoList: MutableList<HomeItemInfo>) {
        data?.roomList?.let { roomList ->
            for (homeSimpleRoomInfo in roomList) {
                val homeItemInfo = HomeItemInfo()
                homeItemInfo.homeSimpleRoomInfo = homeSimpleRoomInfo
                // 0 位房间置顶；列表首项已是 0 位房间时不再置顶。
                val isEmpty = homeItemInfoList.isNullOrEmpty()
                val isNotStart = if (!isEmpty) homeItemInfoList[0].homeItemType != 108
                else true
                // A lifted row gets type 108 and no spanSize is set for it; only appended rows get
                // spanSize 1.
                if (homeSimpleRoomInfo?.liveRoomInfoVO?.isZeroPosition == true && isNotStart) {
                    homeItemInfo.homeItemType = 108
                    homeItemInfoList.add(0, homeItemInfo)
                } else {
                    homeItemInfo.homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(homeSimpleRoomInfo)
                    homeItemInfo.spanSize = 1
                    homeItemInfoList.add(homeItemInfo)
                }
            }
        }
    }

    /**
     * Returns 1 only when the first room is zero-position, and 0 otherwise, including for null or
     * empty lists; a zero-position room further down is still lifted but does not shift
     * insertIndex.
     */
    private fun getZeroPositionOffset(data: HomeDataMerge?): Int {
        val isEmptyData = data?.roomList.isNullOrEmpty()
        return if (!isEmptyData &&
            (data?.roomList?.size).orZero() > 0
        ) {
            if (data?.roomList?.get(0)?.liveRoomInfoVO?.isZeroPosition == true) {
                // 0 位房间被抬升时记为 1 个偏移，用于后续插入顺延。
                1
            } else {
                0
            }
        } else {
            0
        }
    }

    private fun addBannerItem(data: HomeDataMerge?, homeItemInfoList: MutableList<HomeItemInfo>) {
        val banners = data?.banner
        if (!banners.isNullOrEmpty()) {
            val homeItemInfo = HomeItemInfo().apply {
                bannerInfoList = banners
                homeItemType = 102
            }
            // Requires size strictly greater than insertIndex; otherwise the banner is appended,
            // which gives the same position when the size equals the index.
            if (homeItemInfoList.size > insertIndex) {
                homeItemInfoList.add(insertIndex, homeItemInfo)
            } else {
                homeItemInfoList.add(homeItemInfo)
            }
        }
    }

    private fun addGameCategoryBanner(data: HomeDataMerge?, homeItemInfoList: MutableList<HomeItemInfo>) {
        val banners = data?.gameCategoryBannerList
        // Needs at least two entries; the row is inserted at index 0 after the rooms, so it sits
        // above a lifted room and moves every row, the banner included, down by one.
        if (!banners.isNullOrEmpty() && banners.size >= 2) {
            val homeItemInfo = HomeItemInfo().apply {
                homeItemType = 118
                categorySecondInfoList = banners
            }
            homeItemInfoList.add(0, homeItemInfo)
        }
    }

    private fun requestHomeLive(
        categoryId: Int?,
        nextId: String?,
        schemaSource: Int?
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        return LiveApiNew.fetchHomeLive(categoryId, nextId, schemaSource)
    }

    /** 缓存的首页推荐数据，供外部读取。 */
    var cachedRecommend: HomeRecommendData? = null
        private set

    /** 推荐数据回调，返回合成的推荐数据及是否是首屏刷新。 */
    var recommendCallback: ((HomeRecommendData?, Boolean) -> Unit)? = null

    /** 错误提示回调。 */
    var errorCallback: ((String) -> Unit)? = null

    /**
     * Starts at 4, but addCategoryItems overwrites it before addBannerItem reads it on every
     * first-screen build.
     */
    private var insertIndex = 4

    /** 清理请求。 */
    fun clear() {
        // CompositeDisposable.clear disposes pending requests but keeps the container usable, so
        // later requests can still be added.
        disposables.clear()
    }
}

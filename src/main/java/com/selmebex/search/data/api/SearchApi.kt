/*
 * Wraps the search, follow and discovery endpoints as Rx Flowables. Each method gets a service
 * proxy from the shared ApiServiceManager, builds a request body from named parameters where the
 * endpoint takes one, and applies the shared scheduler transformer. The suggest, search, follow
 * and unfollow calls map through ResponseFunc, so by their types they emit the unwrapped payload.
 * The hot-word, hot-category and popular-room calls emit the whole ResponseResult. Every method
 * pairs AppMethodBeat.i and .o with one id, and .o runs once the Flowable is built, not when it is
 * subscribed.
 */
package com.selmebex.search.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.selmebex.search.data.response.SearchHotWordInfo
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.selmebex.search.data.response.SearchResponse
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc

import io.reactivex.Flowable

object SearchApi{

    /**
     * A null keyword is still put under "keyword" as given; the result is the suggestion list
     * taken out of the response.
     */
    fun suggestKeywords(keyword: String?): Flowable<List<SearchKeyWordInfo>> {
        AppMethodBeat.i(25910)
        val rt = ApiServiceManager.getInstance().obtainService(SearchApiNewService::class.java)
            .suggestKeywords(
                RequestParam.paramBuilder()
                    .putParam("keyword", keyword).build().requestBody
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.applySchedulers())
        AppMethodBeat.o(25910)
        return rt
    }

    /**
     * Sends the same body to the same index endpoint as search; only the trace id differs. Page 2
     * and size 20 go out unchanged as pageNo 2 and pageSize 20.
     */
    fun searchSecondary(keyword: String?, page: Int, size: Int, type:Int): Flowable<SearchResponse> {
        AppMethodBeat.i(25913)
        val rt = ApiServiceManager.getInstance().obtainService(SearchApiNewService::class.java)
            .searchIndex(
                RequestParam.paramBuilder()
                    .putParam("keys", keyword)
                    .putParam("pageNo", page)
                    .putParam("pageSize", size)
                    .putParam("city", "")
                    .putParam("type", type)
                    .build().requestBody
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.applySchedulers())
        AppMethodBeat.o(25913)
        return rt
    }

    /**
     * Posts keys, pageNo, pageSize, type and an empty city, and emits the SearchResponse unwrapped
     * by ResponseFunc.
     */
    fun search(keyword: String?, page: Int, size: Int, type:Int): Flowable<SearchResponse> {
        AppMethodBeat.i(25915)
        val rt = ApiServiceManager.getInstance().obtainService(SearchApiNewService::class.java)
            .searchIndex(
                RequestParam.paramBuilder()
                    .putParam("keys", keyword)
                    .putParam("pageNo", page)
                    .putParam("pageSize", size)
                    .putParam("city", "")
                    .putParam("type", type)
                    .build().requestBody
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.applySchedulers())
        AppMethodBeat.o(25915)
        return rt
    }

    /**
     * Uses SearchApiService, whose annotations name a different host from the search calls; source
     * is sent unchanged as an Int.
     */
    fun follow(followUid: String?, source: Int): Flowable<Any>{
        AppMethodBeat.i(26247)
        // The built parameter object is kept so that its requestBody can be posted.
        var map = RequestParam.paramBuilder()
                .putParam("followUid",followUid)
                .putParam("source",source)
                .build()
        val rt = ApiServiceManager.getInstance().obtainService(SearchApiService::class.java)
                .follow(map.requestBody).map(ResponseFunc())
                .compose(RxSchedulers.applySchedulers())
        AppMethodBeat.o(26247)
        return rt
    }

    /**
     * Sends only followUid; unlike follow, it has no source parameter.
     */
    fun unfollow(followUid: String?): Flowable<Any>{
        AppMethodBeat.i(26248)
        var map = RequestParam.paramBuilder()
                .putParam("followUid",followUid)
                .build()
        val rt = ApiServiceManager.getInstance().obtainService(SearchApiService::class.java)
                .unfollow(map.requestBody).map(ResponseFunc())
                .compose(RxSchedulers.applySchedulers())
        AppMethodBeat.o(26248)
        return rt
    }

    /**
     * 查词接口
     */
    fun getHotWords(): Flowable<ResponseResult<List<SearchHotWordInfo>>> {
        AppMethodBeat.i(26252)
        return ApiServiceManager.getInstance().obtainService(SearchApiNewService::class.java)
            .getHotWords()
            .compose(RxSchedulers.applySchedulers())
            .apply {
                AppMethodBeat.o(26252)
            }
    }

    /**
     * 热门直播分类
     */
    fun getHotCategoryList(): Flowable<ResponseResult<List<CategorySecondInfo>>> {
        // Sends an empty parameter body rather than no body, unlike getHotWords, and leaves the
        // result wrapped.
        AppMethodBeat.i(26250)
        return ApiServiceManager.getInstance().obtainService(SearchApiNewService::class.java)
            .getHotCategories(
                RequestParam.paramBuilder().build().requestBody
            )
            .compose(RxSchedulers.applySchedulers())
            .apply {
                AppMethodBeat.o(26250)
            }
    }

    /**
     * Has the same shape as the category call: an empty body, the result left wrapped, and the
     * rooms typed as an ArrayList.
     */
    fun getPopularRooms(): Flowable<ResponseResult<ArrayList<HomeSimpleRoomInfo>>> {
        AppMethodBeat.i(25917)
        return ApiServiceManager.getInstance().obtainService(SearchApiNewService::class.java)
            .getPopularRooms(
                RequestParam.paramBuilder().build().requestBody
            )
            .compose(RxSchedulers.applySchedulers())
            .apply {
                AppMethodBeat.o(25917)
            }
    }

}

/*
 * Declares the Retrofit POST endpoints for hot words, suggestions, index search, hot categories
 * and popular rooms. Class annotations tag it with an application id and a host. Each call returns
 * a Flowable of ResponseResult, and all of them except getHotWords take a RequestBody.
 */
package com.selmebex.search.data.api

import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.selmebex.search.data.response.SearchHotWordInfo
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.selmebex.search.data.response.SearchResponse
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://gateway.xxqapp.cn")
interface SearchApiNewService {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the others start from the host root.
     */
    @POST("live/search/v1/get-search-hot-word")
    fun getHotWords():Flowable<ResponseResult<List<SearchHotWordInfo>>>

    @POST("/search/yuerlive/search/suggest")
    fun suggestKeywords(@Body body: RequestBody): Flowable<ResponseResult<List<SearchKeyWordInfo>>>

    /**
     * Serves both SearchApi.search and SearchApi.searchSecondary.
     */
    @POST("/search/yuerlive/v1/index")
    fun searchIndex(@Body body: RequestBody): Flowable<ResponseResult<SearchResponse>>

    @POST("/live/search/v1/hot/category")
    fun getHotCategories(@Body body: RequestBody): Flowable<ResponseResult<List<CategorySecondInfo>>>

    @POST("/living/room/fetch/popular-list")
    fun getPopularRooms(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<HomeSimpleRoomInfo>>>
}

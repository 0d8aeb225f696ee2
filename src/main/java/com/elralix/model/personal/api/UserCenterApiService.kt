/*
 * Declares the Retrofit endpoint for the activity list, with its base address taken from the Host
 * annotation.
 */
package com.elralix.model.personal.api

import com.elralix.model.home.data.BasePagingModel
import com.elralix.model.personal.data.ActivityInfoDTO
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

@Host("https://api.community.example")
interface UserCenterApiService {

    /**
     * Retrofit appends both arguments as query parameters, so anchor "abc" and limit 20 give
     * anchor=abc&limit=20.
     */
    @GET("content/collect/activity/list")
    fun getActivityList(
            @Query("anchor") anchor: String,
            @Query("limit") limit: Int
    ): Flowable<ResponseResult<BasePagingModel<ActivityInfoDTO>>>

}

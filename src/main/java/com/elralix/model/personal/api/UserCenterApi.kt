/*
 * Builds the activity-list request by getting the Retrofit service from ApiServiceManager, mapping
 * each ResponseResult to its BasePagingModel payload with ResponseFunc, and applying
 * RxSchedulers.ioToMain before returning.
 */
package com.elralix.model.personal.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.model.home.data.BasePagingModel
import com.elralix.model.personal.data.ActivityInfoDTO
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.response.ResponseFunc

import io.reactivex.Flowable

object UserCenterApi {

    fun getActivityList(anchor: String,
                        limit: Int): Flowable<BasePagingModel<ActivityInfoDTO>> {
        // The trace covers only building the chain, since the request itself runs when a caller
        // subscribes.
        AppMethodBeat.i(31179)
        val flowable = ApiServiceManager
                .getInstance()
                .obtainService(UserCenterApiService::class.java)
                .getActivityList(anchor, limit)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31179)
        return flowable

    }

}

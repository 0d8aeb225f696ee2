/*
 * Asks the server for an upload token: it puts a business type and a file type into a request body
 * and posts it through the service that ApiServiceManager gets for ScreenBXApiService.
 */
package com.ixrovio.streaming.screen.data.api

import com.ixrovio.streaming.screen.data.bean.CommonQiniuToken
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

object ScreenApi {

    fun requestToken(businessType: String, fileType: Int): Flowable<ResponseResult<CommonQiniuToken>> {
        val service = ApiServiceManager.getInstance().obtainService(ScreenBXApiService::class.java)
        val params = RequestParam.paramBuilder()
                .putParam("businessType", businessType)
                .putParam("fileType", fileType)
                .build()
        // The scheduler transformer from RxSchedulers is applied to the returned Flowable, and the
        // request is sent only once something subscribes.
        return service.fetchToken(params.requestBody)
                .compose(RxSchedulers.ioToMain())
    }


}

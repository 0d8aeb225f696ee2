/*
 * Fetches the Face U material list through LiveCommonOldService with no request parameters. The
 * call is composed with RxSchedulers.ioToMain, matching the methods in LiveCommonApi.
 */
package com.ixrovio.livecommon.api

import com.ixrovio.streaming.data.bean.FaceUData
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import java.util.ArrayList

object LiveCommonOldApi {

    fun getFaceUMaterialList(): Flowable<ResponseResult<ArrayList<FaceUData>>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonOldService::class.java)
        return apiService.getFaceUMaterialList().compose(RxSchedulers.ioToMain())
    }
}

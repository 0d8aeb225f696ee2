/*
 * Declares the single GET endpoint for the Face U material list, which takes no body or query. Its
 * Host annotation differs from the one on LiveCommonService, so these calls go to a different
 * host.
 */
package com.ixrovio.livecommon.api

import com.ixrovio.streaming.data.bean.FaceUData
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import java.util.ArrayList
import retrofit2.http.GET

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.app.example")
interface LiveCommonOldService {

    /**
     * 查询Face U素材列表
     */
    @GET("/trade/faceU/material/list")
    fun getFaceUMaterialList(): Flowable<ResponseResult<ArrayList<FaceUData>>>
}

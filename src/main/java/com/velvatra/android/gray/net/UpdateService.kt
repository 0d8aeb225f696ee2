package com.velvatra.android.gray.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Default update service.
 *
 */
@Host("https://api.update.example")
interface UpdateService {

    /**
     * Check for popups
     */
    @POST("content/v1/common/popup")
    fun fetchPopupDialog(@Body request: PopupDialogRequest): Flowable<ResponseResult<GrayPopupDialogMo>?>

    /**
     * Reporting pop-ups
     */
    @POST("content/v1/common/popup/report")
    fun reportPopup(@Body request: PopupReportRequest): Flowable<ResponseResult<Any>?>

}

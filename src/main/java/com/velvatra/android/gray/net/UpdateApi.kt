/*
 * Builds popup request bodies from the app's version code, plus the device's supported ABIs when
 * fetching, posts them through UpdateService obtained from ApiServiceManager, and returns each
 * Flowable with RxSchedulers.ioToMain applied for callers to subscribe to.
 */
package com.velvatra.android.gray.net

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.DeviceInfoUtil
import io.reactivex.Flowable

/**
 * Update api.
 *
 */
object UpdateApi {

    /**
     * Check for popups
     * @return publishers
     */
    fun fetchPopupDialog(): Flowable<ResponseResult<GrayPopupDialogMo>?> {
        // The version code is converted to a string for the request body.
        return ApiServiceManager.getInstance()
            .obtainService(UpdateService::class.java)
            .fetchPopupDialog(
                PopupDialogRequest(
                    versionCode = AppUtil.getVersionCode().toString(),
                    abi = DeviceInfoUtil.getSupportedAbis()
                )
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reporting pop-ups
     *
     * @return publishers
     */
    fun reportPopup(): Flowable<ResponseResult<Any>?> {
        // Reports carry only the version code; the ABI list is sent only when fetching.
        return ApiServiceManager.getInstance()
            .obtainService(UpdateService::class.java)
            .reportPopup(PopupReportRequest(versionCode = AppUtil.getVersionCode().toString()))
            .compose(RxSchedulers.ioToMain())
    }


}

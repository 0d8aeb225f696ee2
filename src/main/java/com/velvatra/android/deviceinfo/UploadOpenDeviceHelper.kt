/*
 * Uploads device identifiers and the open time to the server when the cached state shows no upload
 * on the current day. tryUploadOpenDeviceInfo reads the per-user uploaded flag and last upload
 * time, and calls uploadOpenDeviceInfo when either shows an upload is due. Only the success
 * callback writes both values back, so a failed request leaves the cache as it was and the next
 * call tries again. Every key goes through buildCacheKey, so each user id keeps its own state.
 */
package com.velvatra.android.deviceinfo

import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.accountservice.AccountService
import com.velvatra.android.deviceinfo.repository.PromotionService
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.DateUtil
import com.velvatra.util.base.DeviceInfoUtil
import java.util.Calendar

/**
 * Features:上报启动设备信息
 */
object UploadOpenDeviceHelper {

    //上传 open-device 的状态key
    private const val KEY_OPEN_DEVICE_UPLOADED = "OpenDeviceUploaded"
    //上一次成功上传时间 key
    private const val KEY_LAST_OPEN_DEVICE_TIME = "LastOpenDeviceTime"

    fun tryUploadOpenDeviceInfo() {
        //上次启动时间：1.没有上传 2.没有获取过时间，为 0；
        val lastOpenDeviceTime = SPCacheService.getInstance().get(buildCacheKey(KEY_LAST_OPEN_DEVICE_TIME), 0L)
        // A stored 0 sets the calendar to the epoch, which is never today, so a user with no
        // recorded upload always gets one.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastOpenDeviceTime
        val isUploaded = SPCacheService.getInstance().get(buildCacheKey(KEY_OPEN_DEVICE_UPLOADED), false)
        //未上传、上次上传时间不是今天 则上传数据
        if (!isUploaded || !DateUtil.isToday(calendar)) {
            // The current time is sent as openTime, and the previous stored time is sent as
            // lastOpenTime, which is 0 on a first upload.
            uploadOpenDeviceInfo(System.currentTimeMillis(), lastOpenDeviceTime)
        }
    }

    fun uploadOpenDeviceInfo(openTime: Long?, lastOpenTime: Long?): ResultSubscriber<Boolean> {
        val promotionService = ApiServiceManager.getInstance().obtainService(PromotionService::class.java)
        val requestParam = RequestParam.paramBuilder().putParam("oaid", DeviceInfoManager.oaid)
                .putParam("imei", PromotionManager.getDeviceIds())
                .putParam("ip", DeviceInfoUtil.getIpAddress(EnvironmentService.getInstance().context))
                .putParam("deviceId", SmAntiFraud.getDeviceId())
                .putParam("appId", EnvironmentService.getInstance().systemInfo)
                .putParam("androidId", AppUtil.getAndroidId())
                .putParam("market", EnvironmentService.getInstance().environmentName)
                .putParam("openTime", openTime)
                .putParam("lastOpenTime", lastOpenTime)
                .build()
        // RxSchedulers.ioToMain runs the request off the main thread and delivers the result on
        // the main thread; tryUploadOpenDeviceInfo discards the returned subscriber.
        return promotionService.addOpenInfo(requestParam.requestBody)
                .compose(RxSchedulers.ioToMain()).subscribeWith(object : ResultSubscriber<Boolean>() {
                    override fun onSuccesses(model: Boolean?) {
                        super.onSuccesses(model)
                        // Both keys are written only after a successful response, so the day check
                        // reflects the last accepted upload, not the last attempt.
                        SPCacheService.getInstance().put(buildCacheKey(KEY_OPEN_DEVICE_UPLOADED), true)
                        SPCacheService.getInstance().put(buildCacheKey(KEY_LAST_OPEN_DEVICE_TIME), openTime)
                    }
                })
    }

    //加上用户id为前缀
    fun buildCacheKey(key: String): String {
        val accountService = AccountService.getInstance()
        // For example, user id 42 with KEY_LAST_OPEN_DEVICE_TIME gives "42_LastOpenDeviceTime", so
        // another account reads its own flag and time.
        return accountService.userId + "_" + key
    }
}

/*
 * Wraps the profile-editing endpoints as Flowable calls. Each method fetches its service interface
 * from ApiServiceManager on every call. Where the endpoint takes a body, the method packs its
 * arguments with RequestParam, then composes the stream with RxSchedulers.ioToMain() before
 * returning it. Scene codes for updateProfile and updatePortrayal come from the
 * EditUserInfoService companion.
 */
package com.ixrovio.usercenter.data.api

import com.ixrovio.usercenter.data.response.DynamicAvatarPrivilegeResult
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

/**
 * Describe : 编辑个人信息 API
 */
object EditUserInfoApi {

    /**
     * Unlike the other methods, this one goes through UserCenterUserServiceNew and reads its
     * dynamicAvatarPrivilege member instead of calling an EditUserInfoService endpoint.
     */
    fun fetchAvatarPrivilege(): Flowable<ResponseResult<DynamicAvatarPrivilegeResult>> {
        val service =
            ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew::class.java)
        return service.dynamicAvatarPrivilege
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * The body carries the keys content and scene, where scene is one of the EditUserInfoService
     * codes; for example, birthdayType() gives 4.
     */
    fun updateProfile(scene: Int, content: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java)
        val params =
            RequestParam.paramBuilder().putParam("content", content).putParam("scene", scene).build()
        return service.updateProfile(params.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }

    fun addVideo(url: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java)
        val params = RequestParam.paramBuilder().putParam("url", url).build()
        return service.addVideo(params.getRequestBody()).compose(RxSchedulers.ioToMain())
    }

    /**
     * The body carries url, scene and id, with portrayalId sent under the key id.
     */
    fun updatePortrayal(
        scene: Int,
        url: String,
        portrayalId: Long
    ): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java)
        val params =
            RequestParam.paramBuilder().putParam("url", url).putParam("scene", scene).putParam("id", portrayalId).build()
        return service.updatePortrayal(params.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Takes no arguments, so no RequestParam body is built for this GET endpoint.
     */
    fun fetchBasicInfo(): Flowable<ResponseResult<UserBasicInfoResponse>> {
        return ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java)
            .fetchBasicInfo()
            .compose(RxSchedulers.ioToMain())
    }
}

/*
 * Builds Rx request streams for the user endpoints declared in UserService. Each method gets the
 * service proxy from ApiServiceManager, builds a request body with RequestParam where the endpoint
 * takes one, and composes RxSchedulers.ioToMain onto the result. Nothing is sent until a caller
 * subscribes, as AuthInfoStore.fetchAuthInfo does.
 */
package com.ixrovio.userinfo.api

import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.FirstRechargeInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

object UserApi {

    fun fetchIdentityAuthInfo(): Flowable<ResponseResult<IdentityAuthInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(UserService::class.java)
        // The builder gets no parameters, so the body holds only what RequestParam adds by
        // default.
        val param = RequestParam.paramBuilder().build()
        return service.postAuthInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun fetchUserInfo(): Flowable<ResponseResult<UserInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(UserService::class.java)
        val param = RequestParam.paramBuilder().build()
        return service.postUserInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun fetchAccountInfo(scene: Int): Flowable<ResponseResult<AccountInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(UserService::class.java)
        // The caller's scene value is sent under the key "scene".
        val param = RequestParam.paramBuilder().putParam("scene", scene).build()
        return service.postAccountInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取首充相关信息
     */
    fun fetchFirstRechargeInfo(): Flowable<ResponseResult<FirstRechargeInfo>> {
        // The GET endpoint takes no body, so no RequestParam is built here.
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .getFirstRechargeInfo()
                .compose(RxSchedulers.ioToMain())
    }
}

/*
 * Wraps the H5 container's network service interfaces as RxJava Flowable calls: batch and single
 * component loads, remote config, the domain whitelist, and raw GET/POST requests to any URL. Each
 * call obtains a service proxy from ApiServiceManager. Typed calls are mapped through
 * ResponseFunc, which turns a ResponseResult<T> into T, while the raw calls emit the untyped body.
 * The component and config calls only subscribe on the io scheduler, so callers choose their own
 * observe thread. The whitelist and raw calls compose RxSchedulers.ioToMain() instead.
 */
package com.velvatra.android.h5container.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.h5container.api.bean.WhiteDomain
import com.velvatra.android.h5container.preload.data.BatchComponentRequest
import com.velvatra.android.h5container.preload.data.ComponentDTO
import com.velvatra.android.h5container.preload.data.ComponentRequest
import com.velvatra.android.h5container.preload.data.LocalResponse
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmSuppressWildcards

object H5Api {
    /**
     * 获取分批加载的组件信息
     */
    fun loadComponents(batchComponentRequest: BatchComponentRequest): Flowable<List<ComponentDTO>> {
        // The service proxy is requested again on every call rather than cached in this object.
        return ApiServiceManager.getInstance()
            .obtainService(H5ApiService::class.java)
            .loadBatch(batchComponentRequest)
            .map(ResponseFunc())
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取远程配置
     */
    fun loadConfig(): Flowable<LocalResponse> {
        return ApiServiceManager.getInstance()
            .obtainService(H5GatewayXxqappService::class.java)
            .config()
            .map(ResponseFunc())
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取单个组件信息
     */
    fun loadComponent(componentRequest: ComponentRequest): Flowable<ComponentDTO> {
        return ApiServiceManager.getInstance()
            .obtainService(H5ApiService::class.java)
            .load(componentRequest)
            .map(ResponseFunc())
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取H5白名单
     */
    fun fetchWhiteDomains(): Flowable<ArrayList<WhiteDomain>> {
        // Unlike the component and config loads, this composes RxSchedulers.ioToMain(), so
        // subscribers do not need to set their own schedulers.
        return ApiServiceManager.getInstance()
            .obtainService(H5GatewayHibixinService::class.java)
            .getWhiteList()
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 根据url访问自定义GET请求
     */
    @JvmSuppressWildcards
    fun getByUrl(requestUrl: String?, headers: Map<String, String?>?): Flowable<Any> {
        // Only a null headers map selects the header-less get; an empty map still goes through
        // getWithHeaders. The if-expression as a whole is what gets composed.
        return if (headers == null) {
            ApiServiceManager.getInstance()
                .obtainService(H5ApiService::class.java)
                .get(requestUrl)
        } else {
            ApiServiceManager.getInstance()
                .obtainService(H5ApiService::class.java)
                .getWithHeaders(requestUrl, headers)
        }
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 根据url访问自定义POST请求
     */
    @JvmSuppressWildcards
    fun postUrl(
            requestUrl: String?,
            params: Map<String, Any?>?,
            headers: Map<String, String?>?
    ): Flowable<Any> {
        // The choice between post and postWithHeaders is made as in getByUrl, and params is
        // forwarded as given, including null, as the request body.
        return if (headers == null) {
            ApiServiceManager.getInstance()
                .obtainService(H5ApiService::class.java)
                .post(requestUrl, params)
        } else {
            ApiServiceManager.getInstance()
                .obtainService(H5ApiService::class.java)
                .postWithHeaders(requestUrl, params, headers)
        }
            .compose(RxSchedulers.ioToMain())
    }
}

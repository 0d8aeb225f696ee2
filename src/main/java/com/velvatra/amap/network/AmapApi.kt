/*
 * Sends a device location to the backend in one of two requests: a location report and an address
 * lookup. Each public method first asks PatchDispatcher whether the call is supported, and if so
 * returns that result without running the body. Otherwise it puts the latitude and longitude into
 * a request body, calls AmapService, and passes the Flowable through RxSchedulers.ioToMain before
 * returning it. AppMethodBeat.i and AppMethodBeat.o bracket each body with the same id.
 */
package com.velvatra.amap.network

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.amap.network.model.AddressInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.Location
import io.reactivex.Flowable

object AmapApi {
    @JvmStatic
    fun reportLocation(location: Location): Flowable<ResponseResult<String>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(location), null, true, 15786, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<ResponseResult<String>>
        }
        AppMethodBeat.i(20433)
        // Both coordinates are sent as Double.toString text, so 31.2304 becomes "31.2304" and
        // 0.00001 becomes "1.0E-5". The map holds exactly these two keys.
        val map: HashMap<String, Any> = HashMap(2)
        map["lat"] = java.lang.Double.toString(location.latitude)
        map["lng"] = java.lang.Double.toString(location.longitude)
        val service = EnvironmentService.getInstance()
        // each app reports under its own API path segment
        val str: String
        // Only "com.zaixintech.mvp" gets "mvpuser"; every other package name, listed or not, falls
        // through to "bxuser".
        str = when (service.context.packageName) {
            "com.zaixintech.mvp" -> "mvpuser"
            "com.yitantech.gaigai" -> "bxuser"
            else -> "bxuser"
        }
        val flowable: Flowable<ResponseResult<String>> =
            ApiServiceManager.getInstance().obtainService(AmapService::class.java).reportLocation(
                str,
                RequestParam.paramBuilder().putParam(map).build().requestBody
            ).compose(
                RxSchedulers.ioToMain()
            )
        AppMethodBeat.o(20433)
        return flowable
    }

    @JvmStatic
    fun fetchAddressInfo(location: Location): Flowable<ResponseResult<AddressInfo>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(location), null, true, 15786, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<ResponseResult<AddressInfo>>
        }
        AppMethodBeat.i(20434)
        // Builds the same two-key body as reportLocation but sends no path segment, because this
        // endpoint's path is fixed.
        val map: HashMap<String, Any> = HashMap(2)
        map["lat"] = java.lang.Double.toString(location.latitude)
        map["lng"] = java.lang.Double.toString(location.longitude)
        val flowable: Flowable<ResponseResult<AddressInfo>> =
            ApiServiceManager.getInstance().obtainService(AmapService::class.java).fetchAddressInfo(
                RequestParam.paramBuilder().putParam(map).build().requestBody
            ).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20434)
        return flowable
    }
}

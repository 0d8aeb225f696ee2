/*
 * Collects device identifiers and channel attribution into a map, and starts or refreshes the
 * promotion and open-device upload helpers. deviceInfo gathers its values fresh on each read from
 * oaid, getImei and deviceId and from the network, app, channel SDK and environment helpers. Only
 * the IMEI is cached, in imeiCache. DeviceInfoModuleInit calls init at startup and wires
 * refreshPromotion to each login.
 */
package com.velvatra.android.deviceinfo

import android.annotation.SuppressLint
import android.os.Build
import com.bx.deal.bus.Bus
import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.hume.readapk.HumeSDK
import com.kwai.monitor.payload.TurboHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.NetworkUtils

public object DeviceInfoManager {
    /**
     * Public and mutable. getImei fills it only while it is null and never clears it.
     */
    @JvmField
    var imeiCache: String? = null

    val deviceInfo: HashMap<String, Any?>
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 0)
            if (patchResult.isSupported) {
                return patchResult.result as HashMap<String, Any?>
            }
            AppMethodBeat.i(17719)
            // A new map is built on every read, so callers may change it freely, and each read
            // repeats every lookup.
            val hashMap = HashMap<String, Any?>()
            hashMap["oaid"] = oaid
            hashMap["mac"] = NetworkUtils.getMacAddress()
            hashMap["androidId"] = AppUtil.getAndroidId()
            hashMap["imei"] = getImei()
            val service = EnvironmentService.getInstance()
            // mcnTaskId and mcnTaskIdks come from two different channel SDKs, both read with the
            // same app context.
            hashMap["mcnTaskId"] = HumeSDK.getChannel(service.context)
            val service1 = EnvironmentService.getInstance()
            hashMap["mcnTaskIdks"] = TurboHelper.getChannel(service1.context)
            val service2 = EnvironmentService.getInstance()
            hashMap["market"] = service2.environmentName
            hashMap["device_id"] = deviceId
            AppMethodBeat.o(17719)
            return hashMap
        }

    @SuppressLint("MissingPermission")
    fun getImei(): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(17723)
        // On API 29 and above this returns an empty string without reading or writing imeiCache.
        if (Build.VERSION.SDK_INT > 28) {
            AppMethodBeat.o(17723)
            return ""
        }
        if (imeiCache == null) {
            // The lookups for slots 0 and 1 are joined with a comma, as in "a,b". After that the
            // slots are not read again while the field stays set.
            imeiCache = AppUtil.getImei(0) + "," + AppUtil.getImei(1)
        }
        val str: String? = imeiCache
        AppMethodBeat.o(17723)
        return str
    }

    val oaid: String
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(17721)
            return try {
                val service = EnvironmentService.getInstance()
                // Fetched through the bus route with the "getOaid" action. A non-String result or
                // any Throwable yields "", so this getter never returns null.
                val any = Bus.dispatch(service.context, "/third/miit", "getOaid")
                val str = any as? String ?: ""
                AppMethodBeat.o(17721)
                str
            } catch (th: Throwable) {
                AppMethodBeat.o(17721)
                ""
            }
        }

    val deviceId: String?
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 3)
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            AppMethodBeat.i(17725)
            val service = EnvironmentService.getInstance()
            val deviceId = service.deviceId
            AppMethodBeat.o(17725)
            return deviceId
        }

    fun init() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 5).isSupported) {
            return
        }
        AppMethodBeat.i(17731)
        // Promotion setup runs before the network receiver is registered with the environment's
        // context.
        PromotionManager.init()
        val service = EnvironmentService.getInstance()
        NetworkReceiver.register(service.context)
        AppMethodBeat.o(17731)
    }

    fun refreshPromotion() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 6).isSupported) {
            return
        }
        AppMethodBeat.i(17733)
        // Invoked after each login through the listener that DeviceInfoModuleInit adds.
        PromotionManager.startDeviceInfoService()
        AppMethodBeat.o(17733)
    }

    fun uploadOpenDevice() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15592, 7).isSupported) {
            return
        }
        AppMethodBeat.i(17735)
        UploadOpenDeviceHelper.tryUploadOpenDeviceInfo()
        AppMethodBeat.o(17735)
    }
}

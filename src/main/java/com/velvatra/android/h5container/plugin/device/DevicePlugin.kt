/*
 * Exposes device features to web pages in the H5 container: device and screen info, network
 * status, location, vibration, and live shake and gyroscope readings. onPrepare registers the
 * action names, and handleEvent switches on the incoming action, first storing the latest bridge
 * context and event in fields. One-off queries reply once through sendBridgeResult with code 0 and
 * a JSON payload. Sensor watches instead push repeated onEvent callbacks until their clear action
 * or onDestroy. Starting a watch replaces any earlier one, so at most one shake manager and one
 * gyroscope manager is held at a time.
 */
package com.velvatra.android.h5container.plugin.device

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Vibrator
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.H5DisplayUtil
import com.velvatra.android.h5container.util.SensorManager
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.pluginhelper.device.GyroscopeSensorManager
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper

class DevicePlugin : H5SimplePlugin() {

    /**
     * Looked up from the context on the first vibrate request and reused for later ones.
     */
    private var vibrator: Vibrator? = null
    /**
     * Overwritten on every handleEvent call, so it always refers to the most recent request rather
     * than the one that started a sensor watch.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null
    private var sensorManager: SensorManager? = null
    private var gyroscopeSensorManager: GyroscopeSensorManager? = null

    companion object {
        //获取设备信息
        const val ACTION_GET_DEVICE_INFO = "device_getDeviceInfo"

        //设备网络状态
        const val ACTION_REACHABILITY = "device_reachability"

        //获取地理位置
        const val ACTION_GET_DEVICE_GEO = "device_getGeoInfo"

        //设备震动
        const val ACTION_VIBRATE = "device_vibrate"

        //设备摇一摇
        const val ACTION_WATCH_SHAKE = "device_watchShake"

        //清理摇一摇
        const val ACTION_CLEAR_SHAKE = "device_clearShake"

        //设备陀螺仪
        const val ACTION_GYROSCOPE = "device_gyroscope"

        //清理陀螺仪
        const val ACTION_CLEAR_GYROSCOPE = "device_clearGyroscope"

    }

    /**
     * Nulling the field after release makes a second clear, or the later call from onDestroy, do
     * nothing.
     */
    private fun releaseSensorManager() {
        sensorManager?.release()
        sensorManager = null
    }

    /**
     * 手机震动
     */
    private fun startVibrator(context: Context?) {
        // With no context nothing happens, and no bridge result is sent either way.
        if (context != null) {
            if (vibrator == null) {
                vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            // Devices without vibration hardware skip this silently; cancel stops any pulse still
            // running, so back-to-back requests restart a fresh 500 ms pulse instead of stacking.
            if (vibrator?.hasVibrator() == true) {
                vibrator?.cancel()
                vibrator?.vibrate(500)
            }
        }
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {

        h5BridgeContext = bridgeContext
        this.h5Event = h5Event

        // Actions that match no branch fall through without any reply.
        when (h5Event.action) {
            ACTION_GET_DEVICE_INFO -> {
                // h5Context.context is used here as an Activity, since its window is read below to
                // inspect the status bar flags.
                val activity = h5Context.context
                val resources = activity.resources
                val jsonObject = JSONObject()
                jsonObject["phone"] = Build.MODEL
                jsonObject["os"] = "Android"
                jsonObject["version"] = Build.VERSION.RELEASE

                //安全区的高度，固定为34
                jsonObject["safeAreaHeight"] = 34
                //返回从窗口顶端到屏内容区域顶端的高度
                jsonObject["statusbarHeight"] = H5DisplayUtil.px2dp(
                    LuxStatusBarHelper.getStatusBarHeight(h5Context.context)
                )
                // Pixel heights are converted to dp before they are sent, the same as
                // statusbarHeight, so the page gets density-independent values.
                jsonObject["navbarHeight"] = H5DisplayUtil.px2dp(
                    LuxScreenUtil.getNavigationBarHeight(h5Context.context)
                )
                // Orientations other than landscape or portrait, such as undefined, leave the
                // "orientation" key out of the payload entirely.
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> jsonObject["orientation"] = "landscape"
                    Configuration.ORIENTATION_PORTRAIT -> jsonObject["orientation"] = "portrait"
                }
                //是否是全屏，目前固定为true
                jsonObject["fullscreen"] = true

                //状态栏类型，目前有hidden/dark/light
                jsonObject["statusBarType"] = if (h5Context.context.window.decorView.systemUiVisibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                    "hidden"
                } else if (h5Context.context.window.decorView.systemUiVisibility == (
                        h5Context.context.window.decorView.systemUiVisibility or View
                            .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        )
                ) {
                    "dark"
                } else if (h5Context.context.window.decorView
                        .systemUiVisibility == (
                        h5Context.context.window.decorView.systemUiVisibility or View
                            .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        ) or 0
                ) {
                    "light"
                } else {
                    "light"
                }
                //导航栏类型,目前有default默认/hidden隐藏
                jsonObject["navBarType"] = if (h5Context.h5TitleBar != null) {
                    // A title bar that exists but is INVISIBLE or GONE reports "hidden", the same
                    // as having no title bar at all.
                    if (h5Context.h5TitleBar?.visibility == View.VISIBLE) {
                        "default"
                    } else {
                        "hidden"
                    }
                } else {
                    "hidden"
                }

                // h5BridgeContext is the same bridgeContext stored on entry, so the reply goes
                // back to the caller of this event.
                h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", jsonObject))
            }
            ACTION_VIBRATE -> {
                // Vibration is fire-and-forget; the page receives no result for this action.
                startVibrator(bridgeContext.context)
            }

            ACTION_WATCH_SHAKE -> {
                bridgeContext.context?.run {
                    // Both values may be null when the page omits them, and they are passed to the
                    // builder as they are.
                    val sensitivity = this@DevicePlugin.h5Event?.params?.getInteger("sensitivity")
                    val frequency = this@DevicePlugin.h5Event?.params?.getInteger("frequency")
                    // Releasing first ensures an earlier watch stops emitting before its manager
                    // is replaced, so only one shake listener is active.
                    releaseSensorManager()
                    sensorManager = SensorManager(this)
                        .setSensitivity(sensitivity)
                        .setFrequency(frequency)
                    sensorManager?.setOnShakeListener(object : SensorManager.OnShakeListener {
                        override fun onShake() {
                            // Each detected shake pushes a "deviceShaked" event with empty data;
                            // the page receives no direct reply to the watch request itself.
                            bridgeContext.onEvent("deviceShaked", "")
                        }
                    })
                    sensorManager?.start()
                }
            }

            ACTION_CLEAR_SHAKE -> {
                releaseSensorManager()
            }
            ACTION_REACHABILITY -> {
                // When no device module is installed, the page gets code -10001 and a null
                // payload, and return skips the success reply.
                if (H5Manager.getDeviceModule() == null) {
                    h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
                    return
                }
                val status = H5Manager.getDeviceModule()?.getNetworkStatus()
                val map = JSONObject()
                // The value is passed through unchanged from getNetworkStatus, so its format is
                // defined by the device module.
                map["status"] = status
                h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", map))
            }
            ACTION_GET_DEVICE_GEO -> {
                val deviceModule = H5Manager.getDeviceModule()
                // If no device module exists, the safe call skips the lookup and no reply is ever
                // sent for this request.
                deviceModule?.getLocation { success, longitude, latitude, country, province, city, district, _ ->
                    val jsonObject = JSONObject()
                    jsonObject.put("success", success)
                    jsonObject.put("longitude", longitude)
                    jsonObject.put("latitude", latitude)
                    //定位所在国家
                    jsonObject.put("country", country)
                    //定位所在省份
                    jsonObject.put("province", province)
                    //定位所在城市
                    jsonObject.put("city", city)
                    //定位所在的区
                    jsonObject.put("district", district)
                    //定位所在的详细地址
                    jsonObject.put("fullAddress", "$country$province$city$district")
                    // Sent from inside the location callback, so the reply arrives whenever the
                    // module reports, not before handleEvent returns.
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", jsonObject))
                }
            }
            ACTION_GYROSCOPE -> {
                bridgeContext.context?.run {
                    val frequency = this@DevicePlugin.h5Event?.params?.getInteger("frequency")
                    // The previous manager is stopped before a new one replaces it, so readings
                    // never come from two managers at once.
                    gyroscopeSensorManager?.stop()
                    gyroscopeSensorManager = GyroscopeSensorManager(this)
                            .setFrequency(frequency)
                    gyroscopeSensorManager?.setOnGyroscopeListener(object : GyroscopeSensorManager.OnGyroscopeListener {
                                override fun onGyroscopeChanged(angleX: Float, angleY: Float, angleZ: Float) {
                                    val jsonObject = JSONObject()
                                    val rotationRate = JSONObject()
                                    rotationRate["x"] = angleX
                                    rotationRate["y"] = angleY
                                    rotationRate["z"] = angleZ
                                    jsonObject["rotationRate"] = rotationRate
                                    // The payload is sent as a JSON string of the form
                                    // {"rotationRate":{"x":..,"y":..,"z":..}}, one event per
                                    // reading.
                                    bridgeContext.onEvent("deviceGyroscope", jsonObject.toJSONString())

                                }

                            })
                    gyroscopeSensorManager?.start()
                }
            }
            ACTION_CLEAR_GYROSCOPE -> {
                // The stopped manager stays referenced until the next gyroscope request replaces
                // it or onDestroy stops it again.
                gyroscopeSensorManager?.stop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shake and gyroscope sensors when the plugin is destroyed.
        releaseSensorManager()
        gyroscopeSensorManager?.stop()
    }

    /**
     * These are the eight action names that handleEvent switches on.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_REACHABILITY)
        h5EventFilter.addEvent(ACTION_GET_DEVICE_GEO)
        h5EventFilter.addEvent(ACTION_GET_DEVICE_INFO)
        h5EventFilter.addEvent(ACTION_WATCH_SHAKE)
        h5EventFilter.addEvent(ACTION_CLEAR_SHAKE)
        h5EventFilter.addEvent(ACTION_GYROSCOPE)
        h5EventFilter.addEvent(ACTION_CLEAR_GYROSCOPE)
        h5EventFilter.addEvent(ACTION_VIBRATE)
    }
}

/*
 * Bridges a Doric JavaScript module named live to the native live room. JS calls read room state
 * from LiveRepository or post events, and two kinds of long-lived subscriptions push data back to
 * JS. IM messages arrive through an IMSupportListener and are routed by message type to promises
 * registered with addIMListener. SEI data arrives through an SEIConsumer and goes to every promise
 * registered with addSEIListener. Both native listeners attach to their singleton managers in init
 * and detach in onTearDown, and callbacks are keyed by the JS-supplied funcId that the remove
 * methods look up.
 */
package com.ixrovio.live.liveroom.common.doric

import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.extra.IMSupportListener
import com.ixrovio.baselive.im.extra.IMSupportManager
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIConsumer
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.doric.event.StmAnchorMuteStateEvent
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import java.util.concurrent.ConcurrentHashMap

@DoricPlugin(name = "live")
class LivePlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    /**
     * Pairs a callback promise with its funcId so that removeIMListener can find it by id.
     */
    class DoricTypePromiseContainer(val funcId: String, val promise: DoricPromise)

    /**
     * Maps an IM message type to every callback registered for it; several funcIds may share one
     * type.
     */
    private val msgTypeMap: ConcurrentHashMap<Int, MutableList<DoricTypePromiseContainer>> =
        ConcurrentHashMap()
    /**
     * Maps funcId to an SEI callback; every entry receives each SEI payload.
     */
    private val promiseHashMap: ConcurrentHashMap<String, DoricPromise> =
        ConcurrentHashMap()

    /**
     * Only TotalSEIData payloads are forwarded; other SEIData kinds are ignored.
     */
    private val seiConsumer = SEIConsumer<SEIData> {
        if (it is SEIData.TotalSEIData) {
            onReceiveSEI(it)
        }
    }

    private val supportListener = object : IMSupportListener {
        override fun onReceive(type: Int, data: String) {
            onReceiveMsg(type, data)
        }
    }

    /**
     * Registration happens on construction, so onTearDown must run to detach these listeners from
     * the shared managers.
     */
    init {
        SEIManager.instance().addConsumer(seiConsumer)
        IMSupportManager.instance().addListener(supportListener)
    }

    /**
     * The same JSON string of seiData.data is resolved into every registered promise, and a
     * payload with null data is dropped.
     */
    private fun onReceiveSEI(seiData: SEIData.TotalSEIData) {
        if (null == seiData.data) {
            return
        }
        promiseHashMap.values.forEach {
            it.resolve(JavaValue(JsonUtil.toJsonString(seiData.data)))
        }
    }

    // An empty cache triggers a reload and yields null for now
    private fun queryIconUrl(): List<FansMaterialBean>? {
        var list: List<FansMaterialBean>? = LivePreference.getInstance().fansMaterialList
        if (list.isNullOrEmpty()) {
            FansMaterialProvider.requestIconUrl()
            list = null
        }
        return list
    }

    @DoricMethod(name = "addIMListener")
    fun addIMListener(argument: JSObject, promise: DoricPromise) {
        // The returned promise only acknowledges the registration with funcId; the stored promise
        // built from funcId is resolved once per matching message.
        val msgType = argument.getProperty("msgType").asNumber().toInt()
        val funcId = argument.getProperty("funcId").toString()
        val containerPromise = DoricPromise(doricContext, funcId)
        msgTypeMap.getOrPut(msgType) { mutableListOf() }.add(
            DoricTypePromiseContainer(funcId, containerPromise)
        )
        promise.resolve(JavaValue(funcId))
    }

    @DoricMethod(name = "addSEIListener")
    fun addSEIListener(argument: JSObject) {
        val funcId = argument.getProperty("funcId").toString()
        val containerPromise = DoricPromise(doricContext, funcId)
        promiseHashMap[funcId] = containerPromise
    }

    @DoricMethod(name = "getCurrentServerTime")
    fun getCurrentServerTime(promise: DoricPromise) {
        // Resolved as a Double divided by 1000, so a timestamp of 1234567 becomes 1234.567.
        promise.resolve(
            JavaValue((LiveRepository.instance.serverTimestamp.toDouble() / 1000))
        )
    }

    @DoricMethod(name = "getFansClubIcon")
    fun getFansClubIcon(argument: JSObject, promise: DoricPromise) {
        // If imageScale is not a number it defaults to 2, and a non-numeric fansLevel becomes
        // null. When the lookup returns null the promise is never resolved.
        val medalCode = argument.getProperty("medalCode").toString()
        val imageScale = if (argument.getProperty("imageScale").isNumber) {
            argument.getProperty("imageScale").asNumber().toInt()
        } else {
            2
        }
        val fansLevel = if (argument.getProperty("fansLevel").isNumber) {
            argument.getProperty("fansLevel").asNumber().toInt()
        } else {
            null
        }
        getMedalImageByScale(medalCode, imageScale, fansLevel)?.let {
            promise.resolve(JavaValue(it))
        }
    }

    @DoricMethod(name = "getLiveInfo")
    fun getLiveInfo(promise: DoricPromise) {
        val liveInfo = JSONObject()
        val instance = LiveRepository.instance
        liveInfo.put("anchorUid", instance.anchorUid)
        liveInfo.put("anchorShowNo", instance.anchorShowNo)
        liveInfo.put("anchorLevel", instance.anchorLevel)
        liveInfo.put("anchorAvatar", instance.getAnchorAvatar())
        liveInfo.put("anchorNickName", instance.anchorName)
        liveInfo.put("liveId", instance.liveId)
        liveInfo.put("liveRoomId", instance.liveRoomId)
        // 0: not live, 1: playback, 2: live
        val liveStatus = if (instance.isLiveActive()) {
            if (instance.getLiveTypeEnum().isPlayBack) {
                1
            } else {
                2
            }
        } else {
            0
        }
        liveInfo.put("status", liveStatus)
        liveInfo.put("liveType", instance.getLiveTypeEnum().typeId)
        liveInfo.put("timeBox", instance.isTimeBoxVisible)
        liveInfo.put("firstCategoryId", instance.topCategoryId)
        liveInfo.put("source", instance.source.toString())
        // Raw SEI and the custom URL are exposed as playInfo only in a test environment, and each
        // is omitted when null.
        if (EnvironmentService.getInstance().isTestEnvironment) {
            val playInfo = JSONObject()
            if (null != instance.extraInfo) {
                playInfo.put("sei", instance.extraInfo)
            }
            if (null != instance.customLiveUrl) {
                playInfo.put("metadata", instance.customLiveUrl)
            }
            liveInfo.put("playInfo", playInfo)
        }
        promise.resolve(JavaValue(liveInfo))
    }

    /**
     * Finds the material whose medalCode matches, then the first label whose level equals
     * fansLevel after both pass through intOrZero. The result is that label's text.
     */
    fun getMedalImageByScale(medalCode: String, imageScale: Int, fansLevel: Int?): String? {
        return queryIconUrl()
            ?.firstOrNull { medalCode == it.medalCode }
            ?.labels?.firstOrNull { intOrZero(fansLevel) == intOrZero(it?.level) }
            ?.label.stringOrEmpty()
    }

    @DoricMethod(name = "getSonaRoomId")
    fun getSonaRoomId(promise: DoricPromise) {
        promise.resolve(JavaValue(LiveRepository.instance.getSonaRoomId()))
    }

    @DoricMethod(name = "isAnchor")
    fun isAnchor(promise: DoricPromise) {
        promise.resolve(JavaValue(LiveRepository.instance.isSelfAnchor))
    }

    @DoricMethod(name = "isLiving")
    fun isLiving(promise: DoricPromise) {
        promise.resolve(JavaValue(LiveRepository.instance.isLiveActive()))
    }

    @DoricMethod(name = "isMute")
    fun isMute(promise: DoricPromise) {
        // The promise travels inside the event instead of being resolved here.
        EventBus.getDefault().post(StmAnchorMuteStateEvent(promise))
    }

    /**
     * data must be JSON object text, because org.json's JSONObject constructor throws on anything
     * else. Each callback for the type gets {type, content}.
     */
    fun onReceiveMsg(type: Int, data: String) {
        msgTypeMap[type]?.forEach {
            it.promise.resolve(
                JSONBuilder()
                    .put("type", type)
                    .put("content", JSONObject(data))
                    .toValue()
            )
        }
    }

    override fun onTearDown() {
        super.onTearDown()
        // Drops IM callbacks, then unregisters both native listeners so that no further messages
        // or SEI reach this instance.
        msgTypeMap.clear()
        IMSupportManager.instance().removeListener(supportListener)
        SEIManager.instance().removeConsumer(seiConsumer)
    }

    @DoricMethod(name = "removeIMListener")
    fun removeIMListener(argument: JSObject) {
        val funcId = argument.getProperty("funcId").toString()
        val iterator = msgTypeMap.iterator()
        while (iterator.hasNext().booleanOrFalse()) {
            val entry = iterator.next()
            val list = entry.value
            val existFuncId = list.firstOrNull { it.funcId == funcId }
            if (null != existFuncId) {
                list.remove(existFuncId)
                if (list.isEmpty()) {
                    iterator.remove()
                }
                break
            }
        }
    }

    @DoricMethod(name = "removeSEIListener")
    fun removeSEIListener(argument: JSObject) {
        val funcId = argument.getProperty("funcId").toString()
        promiseHashMap.remove(funcId)
    }

    @DoricMethod(name = "pushSEI")
    fun startPushSEI(argument: JSObject) {
        val key = argument.getProperty("key").toString()
        var data = argument.getProperty("data").value()
        if (data is String) {
            val dataValue = data.toString()
            data = JsonUtil.fromJsonType(dataValue, StartPushSeiTypeToken().type)
        }
        LiveHelper.postEvent(LiveEvent.DoricSEIEvent(true, key, data))
    }

    @DoricMethod(name = "stopPushSEI")
    fun stopPushSEI(argument: JSObject) {
        val key = argument.getProperty("key").toString()
        LiveHelper.postEvent(LiveEvent.DoricSEIEvent(false, key))
    }
}

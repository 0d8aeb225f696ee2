/*
 * Exposes link controls to Doric scripts under the name LinkService by turning each bridge call
 * into a LiveEvent posted on the default EventBus. Callback events travel the other way. Scripts
 * register listeners by funcId, and each LiveXBoxGameMultiLinkCallBackEvent resolves every
 * registered promise with a JSON string holding type and data. The plugin registers with EventBus
 * on construction and relies on onTearDown to unregister and to clear pending microphone
 * permission tasks.
 */
package com.ixrovio.live.liveroom.common.doric

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThreadDisposable
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.permission.YppPermission
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import pub.doric.utils.DoricUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 多人连麦doric路由交互
 */
@DoricPlugin(name = "LinkService")
class LiveMultiLinkPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    /**
     * Listener promises keyed by the script's funcId, so adding the same funcId again replaces the
     * earlier promise. The concurrent map lets entries be added or removed while the main-thread
     * subscriber iterates over its values, without a ConcurrentModificationException.
     */
    private val promiseHashMap = ConcurrentHashMap<String, DoricPromise>()

    /**
     * Holds the UI-thread tasks scheduled by requestMicAuth so that onTearDown can clear them.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registration is what lets onLinkStateChangeEvent receive events. The guard avoids
     * registering the same instance twice, which EventBus rejects with an exception.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 开启连麦
     */
    @DoricMethod(name = "startLink")
    fun startLink(argument: JSObject) {
        AppMethodBeat.i(55376);
        val linkContentDataString = argument.getProperty("params").toString()
        log("startLink linkContentDataString ....   $linkContentDataString")
        val linkContentData = JsonUtil.fromJsonClass(linkContentDataString, LinkContentData::class.java)
        // When isSudRoom holds, the payload is tagged with bizType SUD_MULTI_LINK and the current
        // user's uid5 before posting. Otherwise it is posted exactly as parsed.
        if (linkContentData.isSudRoom.booleanOrFalse) {
            linkContentData.bizType = "SUD_MULTI_LINK"
            linkContentData.uid = LiveUserManager.getInstance().uid5
        }
        EventBus.getDefault().post(LiveEvent.LiveXBoxGameMultiLinkStartEvent(linkContentData))
        AppMethodBeat.o(55376);
    }

    /**
     * 关闭连麦
     */
    @DoricMethod(name = "stopLink")
    fun stopLink(argument: JSObject) {
        AppMethodBeat.i(55378);
        log("stopLink")
        EventBus.getDefault().post(LiveEvent.LiveXBoxGameMultiLinkStopEvent())
        AppMethodBeat.o(55378);
    }

    /**
     * 静音
     */
    @DoricMethod(name = "mute")
    fun mute(argument: JSObject) {
        AppMethodBeat.i(55383);
        // The mute property is read with asBoolean(), so it is expected to be a boolean; the value
        // is forwarded unchanged in the mute event.
        val onOff = argument.getProperty("mute").asBoolean().value()
        log("mute : $onOff")
        EventBus.getDefault().post(LiveEvent.LiveXBoxGameMultiLinkMuteEvent(onOff))
        AppMethodBeat.o(55383);
    }

    /**
     * 发送指令消息
     */
    @DoricMethod(name = "sendCMDMessage")
    fun sendCMDMessage(argument: JSObject) {
        AppMethodBeat.i(55387);
        log("sendCMDMessage")
        val typeValue = argument.getProperty("type")
        // A non-numeric type becomes null. Together with the empty-msg check below, the command
        // event is posted only when type is a number and msg is non-empty. For example, type 3
        // with msg "" posts nothing.
        val type = if (typeValue.isNumber) typeValue.asNumber().toInt() else null
        val msg = argument.getProperty("msg").toString()

        type?.also {
            if (TextUtils.isEmpty(msg)) return@also
            EventBus.getDefault().post(LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent(it, msg))
        }
        AppMethodBeat.o(55387);
    }

    /**
     * 回调
     */
    @DoricMethod(name = "addLinkEventListener")
    fun addLinkEventListener(argument: JSObject) {
        AppMethodBeat.i(55389);
        log("addLinkEventListener")
        // The funcId is both the map key and the callback id handed to DoricPromise, so
        // removeLinkEventListener must pass the same string.
        val funId = argument.getProperty("funcId").toString()
        val doricPromise = DoricPromise(doricContext, funId)
        promiseHashMap[funId] = doricPromise
        AppMethodBeat.o(55389);
    }

    @DoricMethod(name = "removeLinkEventListener")
    fun removeLinkEventListener(argument: JSObject) {
        AppMethodBeat.i(55391);
        log("removeEventListener")
        val funId = argument.getProperty("funcId").toString()
        promiseHashMap.remove(funId)
        AppMethodBeat.o(55391);
    }

    /**
     * 麦克风权限状态
     */
    @DoricMethod(name = "getMicAuthStatus")
    fun getMicAuthStatus(promise: DoricPromise) {
        AppMethodBeat.i(55392);
        val application = EnvironmentService.getInstance()
        // Resolves 2 when RECORD_AUDIO is granted and 0 otherwise; no other value is produced
        // here.
        val status = if (YppPermission.isPermissionGranted(application.context, "android.permission.RECORD_AUDIO")) 2 else 0
        promise.resolve(DoricUtils.toJavaValue(status))
        AppMethodBeat.o(55392);
    }

    /**
     * 申请麦克风权限
     */
    @DoricMethod(name = "requestMicAuth")
    fun requestMicAuth(promise: DoricPromise) {
        AppMethodBeat.i(55394);
        // The request needs an Activity, so it runs on the UI thread with whichever activity is
        // current at that moment. The script's promise is resolved with the granted flag the
        // permission callback reports.
        runOnUiThreadDisposable {
            val activity = AppLifecycleManager.getInstance().currentActivity
            YppPermission.requestRecordAudio(activity, "xxqNormal") { enable ->
                promise.resolve(JavaValue(enable))
            }
        }.addTo(mCompositeDisposable)
        AppMethodBeat.o(55394);
    }

    /**
     * 通知回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinkStateChangeEvent(event: LiveEvent.LiveXBoxGameMultiLinkCallBackEvent) {
        AppMethodBeat.i(55396);
        log("onLinkStateChangeEvent  event  $event")
        // Every listener receives the same payload: the event's type and msg serialized as a
        // string of the form {"type":...,"data":...}, not as an object. Listeners stay in the map
        // after being resolved.
        promiseHashMap.values.forEach {
            it.resolve(JavaValue(JSONBuilder().put("type", event.type).put("data", event.msg).toString()))
        }
        AppMethodBeat.o(55396);
    }


    fun log(msg: String? = null) {
        AppMethodBeat.i(55399);
        LogUtil.log("LinkService ...  msg : $msg")
        AppMethodBeat.o(55399);
    }

    override fun onTearDown() {
        AppMethodBeat.i(55371);
        // Unregistering stops callbacks from reaching a torn-down context. Clearing the
        // disposables drops pending mic-request tasks before the base teardown runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mCompositeDisposable.clear()
        super.onTearDown()
        AppMethodBeat.o(55371);
    }


}

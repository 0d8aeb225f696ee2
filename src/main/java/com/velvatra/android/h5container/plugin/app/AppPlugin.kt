/*
 * Handles app-level bridge actions for web and Doric pages. handleEvent switches on the action
 * name, reads parameters from the event, calls Android system services, permission helpers and the
 * account, shortcut, audio-session and storage modules, and answers through the bridge context
 * with a ResponseData or a status. onPrepare adds each handled action name to the event filter.
 * handleEvent stores the latest bridge context and event in fields, and sendBridgeSuccess,
 * sendBridgeFailed and checkNotificationSwitch reply to whichever event was stored last. Several
 * actions finish in callbacks from permission prompts, Alipay auth, account login or calendar
 * reminders, so their replies arrive after handleEvent returns.
 */
package com.velvatra.android.h5container.plugin.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.AuthTask
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.doric.DoricBroadcastReceiver
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.sendStatus
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.utils.H5CalendarReminderUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * One instance serves many events in turn. The three fields below carry state from one event into
 * later callbacks and helper calls.
 */
class AppPlugin : H5SimplePlugin() {

    /**
     * Bridge context of the most recent event, replaced on every handleEvent call. sendAuthInfo,
     * the success and failure helpers and the login callback reply through it, so a late callback
     * uses whichever context was stored last.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    /**
     * Most recent event. Several branches and helpers read parameters or reply through this field
     * rather than through the argument; during the synchronous part of handleEvent both are the
     * same object.
     */
    private var h5Event: H5Event? = null
    /**
     * Receiver registered for Doric broadcasts, or null when none is registered. It is kept so
     * that the next register or unregister action can remove it first.
     */
    private var mDoricReceiver: DoricBroadcastReceiver? = null

    //调用支付宝授权并把结果回传给 H5
    @SuppressLint("CheckResult")
    private fun alipayAuth(activity: Activity, url: String, c: H5Event) {
        AppMethodBeat.i(62388);
        // The auth call runs on an IO scheduler thread. Its single result string is delivered on
        // the main thread, where sendAuthInfo replies with it, so handleEvent has already returned
        // by then.
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            AppMethodBeat.i(62298);
            val authTask = AuthTask(activity)
            // The returned string is forwarded to the page unchanged as authInfo.
            val result = authTask.auth(url, true)
            emitter.onNext(result)
            emitter.onComplete()
            AppMethodBeat.o(62298);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(s: String) {
                        AppMethodBeat.i(62305);
                        sendAuthInfo(s, c)
                        AppMethodBeat.o(62305);
                    }
                })
        AppMethodBeat.o(62388);
    }

    /**
     * Wraps an auth result as {status: 200, authInfo} with code 0. It replies through the stored
     * bridge context, so nothing is sent if no event has set that context.
     */
    private fun sendAuthInfo(authInfo: String, h5Event: H5Event) {
        AppMethodBeat.i(62306);
        val params = JSONObject()
        params["status"] = 200
        params["authInfo"] = authInfo
        val response = ResponseData(0, "", params)
        h5BridgeContext?.sendBridgeResult(h5Event, response)
        AppMethodBeat.o(62306);
    }

    /**
     * The fields are updated first so that helpers called below reply to this event. Each branch
     * decides its own reply. Some send none: keep screen on, shortcut creation, opening
     * notification settings and a successful browser launch. Branches that wait on a prompt or an
     * SDK reply from a callback later.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(62368);
        this.h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        when (h5Event.action) {
            ACTION_IS_APP_INSTALLED -> {
                // Batch form. Each entry in packages is checked in order, so ["a","b"] with only
                // "a" present answers installedList [true, false]. A null entry is checked as an
                // empty name.
                val packages = h5Event.params?.getJSONArray("packages")
                if (packages != null) {
                    val installedList = JSONArray(packages.size)
                    for (i in 0 until packages.size) {
                        val packageName = packages.getString(i) ?: ""
                        installedList[i] = isInstalled(h5Context!!.activity, packageName)
                    }
                    h5BridgeContext?.let {
                        val params = JSONObject()
                        params.put("installedList", installedList)
                        it.sendBridgeResult(h5Event, ResponseData(0, "", params))
                    }
                }
                // Single form, under the key package. A request that carries both keys gets two
                // separate replies, one per form.
                val packagePath = h5Event.params?.getString("package")
                if (packagePath != null) {
                    val params = JSONObject()
                    params["installed"] = isInstalled(h5Context!!.activity, packagePath)
                    h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", params))
                }
            }
            APP_GET_APP_INFO -> {
                // labelRes is 0 when the manifest label is literal text rather than a string
                // resource. In that case the text is read from nonLocalizedLabel instead.
                val labelRes = h5Context!!.activity.applicationInfo.labelRes
                val appName = if (labelRes == 0) {
                    h5Context!!.activity.applicationInfo.nonLocalizedLabel.toString()
                } else {
                    h5Context!!.activity.getString(labelRes)
                }
                val params = JSONObject()
                params["appName"] = appName
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", params))
            }
            ACTION_OPEN_SYSTEM_BROWSER -> {
                // An empty or missing url answers status -1. A successful launch sends no reply;
                // only a failure to start an activity does.
                val url = h5Event.params?.getString("url") ?: ""
                if (TextUtils.isEmpty(url)) {
                    val params = JSONObject()
                    params["status"] = -1
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "url不合法", params))
                } else {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        // Any throwable from startActivity, such as no app handling the url,
                        // answers status -1 with the message shown.
                        h5BridgeContext?.context?.startActivity(intent)
                    } catch (e: Throwable) {
                        val params = JSONObject()
                        params["status"] = -1
                        bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "应用未安装", params))
                    }
                }
            }
            ACTION_OPEN_APP -> {
                // token is passed to the target activity as an extra and is sent as an empty
                // string when absent.
                val packageName = this.h5Event?.params?.getString("package") ?: ""
                val className = this.h5Event?.params?.getString("className") ?: ""
                val token = this.h5Event?.params?.getString("token") ?: ""
                // Both package and class must be present, and isLaunchableComponent must accept
                // them. Otherwise, or if startActivity throws, the page gets status -1 through
                // sendBridgeFailed.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)
                        && isLaunchableComponent(h5Context!!.activity, packageName, className)) {
                    try {
                        val intent = Intent()
                        intent.setClassName(packageName, className)
                        intent.putExtra("token", token)
                        h5Context!!.activity.startActivity(intent)
                        h5BridgeContext?.sendBridgeResult(h5Event, ResponseData.EMPTY)
                    } catch (e: Throwable) {
                        sendBridgeFailed()
                    }
                } else {
                    sendBridgeFailed()
                }
            }
            ACTION_REQUIRE_AUTH_CODE -> {

                // Platforms other than Alipay are handed to the account module and the method
                // returns here. The exit trace call before return matches the one made at entry.
                if (judgeAuthRequirePlatform(bridgeContext, h5Event)) {
                    AppMethodBeat.o(62368);
                    return
                }
                // scheme carries the auth string that is given to the Alipay SDK.
                val packagePath = h5Event.params?.getString("package") ?: ""
                var schemeParam = h5Event.params?.getString("scheme") ?: ""
                (h5Context!!.activity as Activity).let {
                    // Only the Alipay package leads to auth. Any other installed package gets no
                    // reply, and an uninstalled package gets status -1.
                    if (isInstalled(it, packagePath)) {
                        if (packagePath == ALIPAY_APP) {
                            alipayAuth(it, schemeParam, h5Event)
                        }
                    } else {
                        val params = JSONObject()
                        params["status"] = -1
                        bridgeContext.sendBridgeResult(h5Event,
                                ResponseData(0, "应用未安装", params))
                    }
                }
            }
            ACTION_SET_CLIPBOARD_DATA -> {
                // The text is read before the permission prompt, so the callback uses the value
                // from this event even if another event arrives in the meantime.
                val data = this.h5Event?.params?.getString("text")
                YppPermission.requestClipboard(h5Context?.activity, "h5") { granted ->
                    AppMethodBeat.i(62348);
                    AppMethodBeat.i(62349);
                    // A reply is sent only when access is granted, text was given and a clipboard
                    // manager exists. Every other case sends nothing.
                    if (granted && data != null) {
                        val clipboardManager = h5Context?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboardManager?.let {
                            val clipData = ClipData.newPlainText("clip_data", data)
                            it.setPrimaryClip(clipData)
                            bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
                        }
                    }
                    AppMethodBeat.o(62349);
                    AppMethodBeat.o(62348);
                }
            }
            ACTION_CLIPBOARD_DATA -> {
                YppPermission.requestClipboard(h5Context?.activity, "h5") { granted ->
                    AppMethodBeat.i(62352);
                    AppMethodBeat.i(62353);
                    // Only the first clip item is read, and a non-text item yields an empty
                    // content string. Denied access or an empty clipboard sends nothing.
                    if (granted) {
                        val clipboardManager = h5Context?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboardManager?.let {
                            val clipData = it.primaryClip
                            if (clipData != null) {
                                if (clipData.itemCount > 0) {
                                    val item = clipData.getItemAt(0)
                                    val content = item?.text?.toString() ?: ""
                                    val params = JSONObject()
                                    params["content"] = content
                                    val response = ResponseData(0, "", params)
                                    bridgeContext.sendBridgeResult(h5Event, response)
                                }
                            }
                        }
                    }
                    AppMethodBeat.o(62353);
                    AppMethodBeat.o(62352);
                }
            }
            ACTION_CREATE_DESKTOP_SHORTCUT -> {
                // A missing param becomes the text null, because toString on a null value yields
                // that. If the shortcut module is absent nothing happens. No reply is sent either
                // way.
                val url = this.h5Event?.params?.getString("icon").toString()
                val shortCutName = this.h5Event?.params?.getString("title").toString()
                val shortCutJump = this.h5Event?.params?.getString("link").toString()
                H5Manager.getShortcutModule()?.createShortcut(h5Context!!.activity, url, shortCutName, shortCutJump)
            }
            ACTION_ADD_REMINDER -> {
                val title = this.h5Event?.params?.getString("title").toString()
                val date = this.h5Event?.params?.getString("date").toString()
                // The first callback answers status 1 and the second answers status -1.
                H5CalendarReminderUtil.addReminder(bridgeContext.context, title, date, {
                    AppMethodBeat.i(62331);
                    bridgeContext.sendStatus(h5Event, "status", 1)
                    AppMethodBeat.o(62331);
                }, {
                    AppMethodBeat.i(62340);
                    bridgeContext.sendStatus(h5Event, "status", -1)
                    AppMethodBeat.o(62340);
                })
            }

            ACTION_SUBSCRIBE_MESSAGE -> {
                val channel = this.h5Event?.params?.getString("channel") ?: ""
                val msgTypes = this.h5Event?.params?.getJSONArray("msgTypes")
                // Only ROOM and IM are accepted. An explicitly empty msgTypes array is rejected,
                // while an absent one is accepted. For example, IM with no msgTypes succeeds and
                // ROOM with [] fails. ROOM with a list dispatches subscribe_room_message and then
                // succeeds. IM gets only the success reply.
                if (channel == "ROOM" || channel == "IM") {
                    if (msgTypes != null && msgTypes.size == 0) {
                        val res = ResponseData(-1, "参数不正确", JSONObject(mapOf("success" to false)))
                        bridgeContext.sendBridgeResult(h5Event, res)
                    } else {
                        if (channel == "ROOM") {
                            //聊天室事件订阅
                            bridgeContext.dispatchEvent(H5Event("subscribe_room_message", JSONObject(mapOf("channel" to channel, "msgTypes" to msgTypes))))
                        }

                        val res = ResponseData(0, "", JSONObject(mapOf("success" to true)))
                        bridgeContext.sendBridgeResult(h5Event, res)
                    }
                } else {
                    val res = ResponseData(-1, "参数不正确", JSONObject(mapOf("success" to false)))
                    bridgeContext.sendBridgeResult(h5Event, res)
                }
            }
            ACTION_DISPATCH_EVENT -> {
                // Both values are forwarded as strings, and absent ones arrive as the text null
                // for the same toString reason. The page always gets an empty success reply.
                val event = this.h5Event?.params?.getString("event").toString()
                val payload = this.h5Event?.params?.getString("payload").toString()
                H5AppModule.dispatchEvent(event, payload)
                h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", JSONObject()))
            }

            ACTION_GAME_GET_MEDIA_SESSION -> { //获取Session列表
                // The reply always has code 0. On an internal failure the data is an empty object
                // with no sessions key.
                val res = getMediaSession()
                h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", res))
            }
            ACTION_GAME_CLOSE_MEDIA_SESSION -> { //关闭媒体Session
                // An empty sessionType closes every running session. See closeAudioSession for how
                // type names are mapped.
                val sessionType = h5Event.params?.getString("sessionType") ?: ""
                closeAudioSession(sessionType, h5Event)
            }

            ACTION_REGISTER_DORIC_BROADCAST -> {
                //注册Doric广播接收器
                DoricBroadcastReceiver.unregister(h5Context?.activity, mDoricReceiver)
                mDoricReceiver = DoricBroadcastReceiver.register(h5Context?.activity, h5BridgeContext)
            }
            // page_destory is also added in onPrepare, so tearing down the page drops the receiver
            // as well.
            ACTION_UNREGISTER_DORIC_BROADCAST, "page_destory" -> {
                //注销Doric广播接收器
                DoricBroadcastReceiver.unregister(h5Context?.activity, mDoricReceiver)
                mDoricReceiver = null
            }
            ACTION_PERSISTENCE -> {
                handlePersistenceBridge(bridgeContext, h5Event)
            }
            ACTION_KEEP_SCREEN_ON -> {
                // fastjson's getIntValue reads a missing isOpen as 0, which clears the flag. Other
                // values change nothing. If params is absent the value is null and nothing
                // changes. No reply is sent in any case.
                val isOpen = h5Event.params?.getIntValue("isOpen")
                when (isOpen) {
                    1 -> {
                        h5Context!!.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                    0 -> {
                        h5Context!!.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
            ACTION_CHECK_NOTIFICATION_SWITCH -> {
                checkNotificationSwitch()
            }
            ACTION_OPEN_NOTIFICATION_SETTING -> {
                openNotificationSetting()
            }
            ACTION_CHECK_AUTH_GRANTED -> {
                // Types 1, 2 and 4 only read the current state and reply through the success and
                // failure helpers. Types 3 and 5 go through YppPermission's request flow and reply
                // from its callback. A missing type reads as 0, matches no branch and sends no
                // reply.
                val checkType = h5Event.params?.getIntValue("type")

                when (checkType) {
                    1 -> {
                        val permissionCheck = ContextCompat.checkSelfPermission(h5Context!!.activity, Manifest.permission.RECORD_AUDIO)
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            sendBridgeSuccess()
                        } else {
                            sendBridgeFailed()
                        }
                    }
                    2 -> {
                        val permissionCheck = ContextCompat.checkSelfPermission(h5Context!!.activity, Manifest.permission.CAMERA)
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            sendBridgeSuccess()
                        } else {
                            sendBridgeFailed()
                        }
                    }
                    3 -> {
                        YppPermission.requestLocation(h5Context!!.activity, "h5") { granted ->
                            AppMethodBeat.i(62312);
                            if (granted) {
                                AppMethodBeat.i(62316);
                                // The toast is shown only on the granted path.
                                LuxToast.showIconToast("定位权限已开启")
                                bridgeContext.sendStatus(h5Event, "status", 1)
                                AppMethodBeat.o(62316);
                            } else {
                                bridgeContext.sendStatus(h5Event, "status", -1)
                            }
                            AppMethodBeat.o(62312);
                        }
                    }
                    4 -> {
                        val notificationEnabled = NotificationManagerCompat.from(h5Context!!.activity).areNotificationsEnabled()
                        if (notificationEnabled) {
                            sendBridgeSuccess()
                        } else {
                            sendBridgeFailed()
                        }
                    }
                    5 -> {
                        //读写外部存储
                        YppPermission.requestStorageNoMedia(h5Context!!.activity, "h5") { granted ->
                            AppMethodBeat.i(62322);
                            if (granted) {
                                bridgeContext.sendStatus(h5Event, "status", 1)
                            } else {
                                bridgeContext.sendStatus(h5Event, "status", -1)
                            }
                            AppMethodBeat.o(62322);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(62368);
    }

    /**
     * Replies status 1 to the stored event through the stored context. It relies on handleEvent
     * having set both for the current request.
     */
    private fun sendBridgeSuccess() {
        AppMethodBeat.i(62403);
        h5BridgeContext?.apply {
            sendStatus(h5Event, "status", 1)
        }
        AppMethodBeat.o(62403);
    }

    /**
     * Failure counterpart of sendBridgeSuccess, replying status -1 to the stored event.
     */
    private fun sendBridgeFailed() {
        AppMethodBeat.i(62405);
        h5BridgeContext?.apply {
            sendStatus(h5Event, "status", -1)
        }
        AppMethodBeat.o(62405);
    }

    /**
     * No reply is sent to the page, and both attempts swallow their exceptions.
     */
    private fun openNotificationSetting() {
        AppMethodBeat.i(62400);
        //跳转设置界面
        try {
            val settingIntent = Intent()
            // The package name and uid are put under several extra keys, the Settings constants as
            // well as app_package and app_uid.
            settingIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            settingIntent.putExtra(Settings.EXTRA_APP_PACKAGE, h5Context!!.activity.packageName);
            settingIntent.putExtra(Settings.EXTRA_CHANNEL_ID, h5Context!!.activity.applicationInfo.uid)
            settingIntent.putExtra("app_package", h5Context!!.activity.packageName)
            settingIntent.putExtra("app_uid", h5Context!!.activity.applicationInfo.uid)
            h5Context!!.activity.startActivity(settingIntent)
        } catch (e: Exception) {
            // Fallback when the notification settings screen cannot start. It opens the app's
            // general details page through a package URI.
            try {
                val settingIntent = Intent()
                settingIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent.data = Uri.fromParts("package", h5Context!!.activity.packageName, null)
                h5Context!!.activity.startActivity(settingIntent)
            } catch (ex: Throwable) {

            }
        }
        AppMethodBeat.o(62400);
    }

    private fun checkNotificationSwitch() {
        AppMethodBeat.i(62402);
        // Replies {isOpen: true or false} with code 0 to the stored event.
        val isOpen = NotificationManagerCompat.from(h5Context!!.activity).areNotificationsEnabled()
        val params = JSONObject()
        params["isOpen"] = isOpen
        h5BridgeContext!!.sendBridgeResult(h5Event, ResponseData(0, "", params))
        AppMethodBeat.o(62402);
    }

    /**
     * Returns true when the request is fully handled here. A non-empty platform other than ALIPAY
     * goes to the account module's login, whose callback replies {status: 200, authInfo}. If no
     * account module exists it still returns true and sends no reply. An empty platform or ALIPAY
     * returns false and leaves the Alipay path to the caller.
     */
    private fun judgeAuthRequirePlatform(bridgeContext: H5BridgeContext, h5Event: H5Event): Boolean {
        AppMethodBeat.i(62386);
        // Reads the stored event, which handleEvent has set to the same event passed in.
        val platform = this.h5Event?.params?.getString("platform") ?: ""
        if (!TextUtils.isEmpty(platform) && platform != ALIPAY_PLATFORM) {
            H5Manager.getAccountModule()?.let {
                it.login(bridgeContext, platform) { authInfo ->
                    AppMethodBeat.i(62356);
                    val params = JSONObject()
                    params["status"] = 200
                    params["authInfo"] = authInfo
                    val response = ResponseData(0, "", params)
                    h5BridgeContext?.sendBridgeResult(h5Event, response)
                    AppMethodBeat.o(62356);
                }
            }
            AppMethodBeat.o(62386);
            return true
        }
        AppMethodBeat.o(62386);
        return false
    }

    /**
     * Adds each of the 21 names that handleEvent switches on, page_destory included.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(62391);
        h5EventFilter.addEvent(ACTION_IS_APP_INSTALLED)
        h5EventFilter.addEvent(APP_GET_APP_INFO)
        h5EventFilter.addEvent(ACTION_OPEN_NOTIFICATION_SETTING)
        h5EventFilter.addEvent(ACTION_CHECK_NOTIFICATION_SWITCH)
        h5EventFilter.addEvent(ACTION_KEEP_SCREEN_ON)
        h5EventFilter.addEvent(ACTION_CHECK_AUTH_GRANTED)
        h5EventFilter.addEvent(ACTION_DISPATCH_EVENT)
        h5EventFilter.addEvent(ACTION_OPEN_APP)
        h5EventFilter.addEvent(ACTION_ADD_REMINDER)

        h5EventFilter.addEvent(ACTION_CREATE_DESKTOP_SHORTCUT)
        h5EventFilter.addEvent(ACTION_CLIPBOARD_DATA)
        h5EventFilter.addEvent(ACTION_SET_CLIPBOARD_DATA)
        h5EventFilter.addEvent(ACTION_REQUIRE_AUTH_CODE)
        h5EventFilter.addEvent(ACTION_OPEN_SYSTEM_BROWSER)
        h5EventFilter.addEvent(ACTION_SUBSCRIBE_MESSAGE)
        h5EventFilter.addEvent(ACTION_GAME_GET_MEDIA_SESSION)
        h5EventFilter.addEvent(ACTION_GAME_CLOSE_MEDIA_SESSION)
        h5EventFilter.addEvent(ACTION_REGISTER_DORIC_BROADCAST)
        h5EventFilter.addEvent(ACTION_UNREGISTER_DORIC_BROADCAST)
        h5EventFilter.addEvent(ACTION_PERSISTENCE)
        h5EventFilter.addEvent("page_destory")
        AppMethodBeat.o(62391);
    }

    /**
     * Each list maps AudioSessionManager session types to one page-facing type: chatroom, live,
     * avchat, game and common in that order. getMediaSession translates from these lists and
     * closeAudioSession translates back. For example, a running xxq_stream session is listed as
     * live and is closed by sessionType live.
     */
    private val chatroomMediaSessionTypes = arrayListOf("chatroom")
    private val liveMediaSessionTypes = arrayListOf("live", "xxq_stream")
    private val avChatMediaSessionTypes = arrayListOf("AVChatFloat")
    private val gameMediaSessionTypes = arrayListOf("audioroomV2")
    private val audioRoomMediaSessionTypes = arrayListOf("audioroom")

    /**
     * When an event is given, this always replies with an empty result, even if closing failed;
     * exceptions are only logged. avchat and unknown types close nothing.
     */
    private fun closeAudioSession(sessionType: String? = null, h5Event: H5Event?) {
        AppMethodBeat.i(62375);
        try {
            LogUtil.i("[h5-game] close session $sessionType")
            // A null or empty type means close every running session of any type.
            if (TextUtils.isEmpty(sessionType)) {
                closeMediaSession()
            } else {
                when (sessionType) {
                    //通话的 session 不在这里关闭
                    "avchat" -> {
                    }
                    "common" -> closeMediaSession(audioRoomMediaSessionTypes)
                    "live" -> closeMediaSession(liveMediaSessionTypes)
                    "chatroom" -> closeMediaSession(chatroomMediaSessionTypes)
                    "game" -> closeMediaSession(gameMediaSessionTypes)
                }
            }
        } catch (e: Exception) {
            LogUtil.i("[h5-game] fail close session")
        }
        if (h5Event != null) {
            h5BridgeContext?.sendBridgeResult(h5Event, ResponseData.EMPTY)
        }
        AppMethodBeat.o(62375);
    }

    /**
     * A null or empty list closes every running session. Otherwise only sessions whose type is in
     * the list are closed. Sessions that are not running are skipped.
     */
    private fun closeMediaSession(sessionTypes: ArrayList<String>? = null) {
        AppMethodBeat.i(62379);
        val runningSessions = AudioSessionManager.getInstance().getRunningSessions()
        runningSessions?.forEach {
            if (it.isRunning) {
                if (sessionTypes == null || sessionTypes.isEmpty()) {
                    it.close()
                } else if (sessionTypes != null && sessionTypes.contains(it.sessionType)) {
                    it.close()
                }
            }
        }
        AppMethodBeat.o(62379);
    }

    /**
     * Builds {sessions: [{sessionType, sessionName}]} for running sessions, with a Chinese display
     * name for each type. Sessions whose type is in none of the lists are left out.
     */
    private fun getMediaSession(): JSONObject {
        AppMethodBeat.i(62373);
        val res = JSONObject()
        try {
            val sessionList = JSONArray()

            val runningSessions = AudioSessionManager.getInstance().getRunningSessions()
            runningSessions?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        if (it.isRunning) {
                            var sessionType = ""
                            var sessionName = ""
                            when (it.sessionType) {
                                in chatroomMediaSessionTypes -> {
                                    sessionType = "chatroom"
                                    sessionName = "聊天室"
                                }
                                in liveMediaSessionTypes -> {
                                    sessionType = "live"
                                    sessionName = "直播间"
                                }
                                in avChatMediaSessionTypes -> {
                                    sessionType = "avchat"
                                    sessionName = "IM通话"
                                }
                                in gameMediaSessionTypes -> {
                                    sessionType = "game"
                                    sessionName = "小游戏"
                                }
                                in audioRoomMediaSessionTypes -> {
                                    sessionType = "common"
                                    sessionName = "音视频房间"
                                }
                            }
                            // An empty sessionType means the session's type was not recognised.
                            if (!TextUtils.isEmpty(sessionType)) {
                                val info = JSONObject()
                                info["sessionType"] = sessionType
                                info["sessionName"] = sessionName
                                sessionList.add(info)
                            }
                        }
                    }
                }
            }
            res["sessions"] = sessionList
        } catch (e: Exception) {
            LogUtil.i("[h5-game] fail get media session ${e.message}")
        }
        AppMethodBeat.o(62373);
        return res
    }

    /**
     * Components of other packages pass without a lookup, so package com.x with any class passes.
     * For this app's own package only an activity declared exported passes. A lookup failure, such
     * as an unknown class name, counts as not launchable.
     */
    private fun isLaunchableComponent(context: Context, packageName: String, className: String): Boolean {
        if (packageName != context.packageName) {
            return true
        }
        return try {
            context.packageManager.getActivityInfo(ComponentName(packageName, className), 0).exported
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; it is caught and reported
     * as false. Other exceptions reach the caller.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean {
        AppMethodBeat.i(62397);
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                AppMethodBeat.o(62397);
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(62397);
        return false
    }

    /**
     * Stores string items per web domain in a private SharedPreferences file. Every failure
     * answers code -1 with a message and returns early. If the bridge context, event or h5Context
     * is null, nothing is sent at all.
     */
    private fun handlePersistenceBridge(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(62370);
        if (h5BridgeContext != null &&
                h5Event != null &&
                h5Context != null) {
            val params = h5Event.params ?: JSONObject()
            val type = params.getString("type") ?: ""
            val domain = params.getString("domain") ?: ""

            // type is checked before domain, so a request missing both gets the type message.
            if (TextUtils.isEmpty(type)) {
                h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "type 参数缺失", null))
                AppMethodBeat.o(62370);
                return
            }
            if (TextUtils.isEmpty(domain)) {
                h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "domain 参数缺失", null))
                AppMethodBeat.o(62370);
                return
            }
            // A web page keeps its items only under its own host or a parent domain of it, so it
            // cannot reach another site's items. A Doric page loads no URL and keeps its domain.
            val pageUrl = h5Context!!.h5Page?.webView?.url
            val pageHost = Uri.parse(pageUrl ?: "").host ?: ""
            // The host comparison ignores case. With host m.example.com, domain example.com passes
            // through the dot-suffix test and domain m.example.com passes through equality. Host
            // badexample.com fails against domain example.com because the suffix must begin with a
            // dot.
            if (pageUrl != null && !pageHost.equals(domain, true) && !pageHost.endsWith(".$domain", true)) {
                h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "domain 参数不合法", null))
                AppMethodBeat.o(62370);
                return
            }
            // The file name uses the domain text exactly as sent. So Example.com and example.com
            // both pass the host check but map to different files.
            val domainKey = MD5Util.md5(domain) ?: ""
            if (domainKey.isEmpty()) {
                h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "domain 处理失败", null))
                AppMethodBeat.o(62370);
                return
            }
            // For example, domain example.com uses a file named hybrid.persistence. followed by
            // the MD5 of example.com.
            val spName = "$PERSISTENCE_SP_NAME_PREFIX$domainKey"
            val activity = h5Context!!.activity
            // The application context is used, so the preferences handle does not depend on the
            // activity.
            val sp = activity.applicationContext.getSharedPreferences(spName, Context.MODE_PRIVATE)
            when (type) {
                TYPE_SET_ITEM -> {
                    val key = params.getString("key") ?: ""
                    val value = params.getString("value")

                    if (TextUtils.isEmpty(key)) {
                        h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "key 参数缺失", null))
                        AppMethodBeat.o(62370);
                        return
                    }
                    // A missing value is stored as an empty string. apply() writes in the
                    // background, so the success reply does not wait for the disk write.
                    sp.edit().putString(key, value ?: "").apply()
                    h5BridgeContext.sendBridgeResult(
                            h5Event,
                            ResponseData(0, "", JSONObject().apply {
                                put("success", true)
                            })
                    )
                }
                TYPE_GET_ITEM -> {
                    val key = params.getString("key") ?: ""

                    if (TextUtils.isEmpty(key)) {
                        h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "key 参数缺失", null))
                        AppMethodBeat.o(62370);
                        return
                    }
                    // A key that was never set reads as an empty string, so the page cannot tell
                    // it apart from a stored empty value.
                    val value = sp.getString(key, "") ?: ""
                    h5BridgeContext.sendBridgeResult(
                            h5Event,
                            ResponseData(0, "", JSONObject().apply {
                                put("result", value)
                            })
                    )

                }
                TYPE_REMOVE_ITEM -> {
                    val key = params.getString("key") ?: ""

                    if (TextUtils.isEmpty(key)) {
                        h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "key 参数缺失", null))
                        AppMethodBeat.o(62370);
                        return
                    }

                    sp.edit().remove(key).apply()
                    h5BridgeContext.sendBridgeResult(
                            h5Event,
                            ResponseData(0, "", JSONObject().apply {
                                put("success", true)
                            })
                    )

                }
                // Clears only this domain's file; other domains keep their items.
                TYPE_CLEAR -> {
                    sp.edit().clear().apply()
                    h5BridgeContext.sendBridgeResult(
                            h5Event,
                            ResponseData(0, "", JSONObject().apply {
                                put("success", true)
                            })
                    )
                }
                else -> {
                    // Any other type string is rejected, and matching is case-sensitive.
                    h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "type 参数值不合法", null))
                }
            }
        }
        AppMethodBeat.o(62370);
    }

    companion object {

        /**
         * Action names as pages send them. Each one is also added to the filter in onPrepare.
         */
        const val APP_GET_APP_INFO = "app_getAppInfo"
        const val ACTION_ADD_REMINDER = "app_addReminder"

        const val ACTION_IS_APP_INSTALLED = "app_isAppInstalled"
        const val ACTION_OPEN_SYSTEM_BROWSER = "app_openSystemBrowser"
        const val ACTION_OPEN_APP = "app_openApp"
        const val ACTION_CREATE_DESKTOP_SHORTCUT = "app_createDesktopShortcut"
        const val ACTION_SUBSCRIBE_MESSAGE = "app_subscribeMessage"
        const val ACTION_CLIPBOARD_DATA = "app_get_clipboard_data"
        const val ACTION_SET_CLIPBOARD_DATA = "app_setClipboardData"
        const val ACTION_REQUIRE_AUTH_CODE = "app_requireAuthCode"
        const val ACTION_KEEP_SCREEN_ON = "app_keepScreenOn"
        const val ACTION_CHECK_NOTIFICATION_SWITCH = "app_checkNotificationSwitch"
        const val ACTION_OPEN_NOTIFICATION_SETTING = "app_openNotificationSetting"
        const val ACTION_CHECK_AUTH_GRANTED = "app_checkAuthGranted"
        const val ACTION_GAME_CLOSE_MEDIA_SESSION = "app_closeMediaSession"
        const val ACTION_GAME_GET_MEDIA_SESSION = "app_getMediaSession"

        const val ACTION_REGISTER_DORIC_BROADCAST = "app_register_doric_broadcast"
        const val ACTION_UNREGISTER_DORIC_BROADCAST = "app_unregister_doric_broadcast"
        const val ACTION_PERSISTENCE = "app_persistence"

        /**
         * Package name compared with the requested package before Alipay auth starts.
         */
        const val ALIPAY_APP = "com.eg.android.AlipayGphone"
        /**
         * Platform value that stays on the local Alipay path instead of going to the account
         * module's login.
         */
        const val ALIPAY_PLATFORM = "ALIPAY"

        /**
         * Accepted values of the type parameter of the persistence action.
         */
        private const val TYPE_SET_ITEM = "setItem"
        private const val TYPE_GET_ITEM = "getItem"
        private const val TYPE_REMOVE_ITEM = "removeItem"
        private const val TYPE_CLEAR = "clear"
        /**
         * Prefix of each per-domain preferences file name.
         */
        private const val PERSISTENCE_SP_NAME_PREFIX = "hybrid.persistence."

        const val H5_EVENT_NAME = "h5_dispatch_event"
        const val ACTION_DISPATCH_EVENT = "app_dispatchEvent"
    }
}

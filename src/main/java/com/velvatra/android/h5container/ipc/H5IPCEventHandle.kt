/*
 * Serves the main-process side of the binder interface that the web process calls into. It pushes
 * app and user info when the web process registers, runs preload requests, and turns bridge
 * actions into H5Event callbacks held for each page. Each page is tracked in contexts under its
 * ipcContextId: it is created on the page_init action, removed on page_destory, and every bridge
 * call is routed to the context for its id. Login and logout events from AccountService are
 * relayed to remote AccountChangeListener objects. When the linked death recipient's binder dies,
 * or destroy is called, the page contexts and the listener list are released.
 */
package com.velvatra.android.h5container.ipc

import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.AccountChangeListener
import com.velvatra.android.IDeathRecipient
import com.velvatra.android.IEventInvokeMainProcess
import com.velvatra.android.IEventInvokeWebProcess
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.preload.H5PreloadManager
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.download.PreloadCallbackAdapter
import com.velvatra.android.h5container.web.H5WebProcessBridgeContext
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.util.app.AppLifecycleManager
import java.util.concurrent.ConcurrentHashMap

/**
 * 跨进程bridge调用 （app->chromium）
 */
class H5IPCEventHandle: IEventInvokeMainProcess.Stub(),AccountListener,IBinder.DeathRecipient {

    /**
     * Holds the remote listeners registered by the web process; RemoteCallbackList drops entries
     * whose process dies, and it must be iterated inside a beginBroadcast/finishBroadcast pair, as
     * onLogin and onLogout do.
     */
    private val listeners = RemoteCallbackList<AccountChangeListener>()

    //key:  IpcContextId 页面唯一标识
    private val contexts=ConcurrentHashMap<String, H5WebProcessBridgeContext>()

    /**
     * Subscribes to account changes as soon as an instance exists, so onLogin and onLogout can
     * relay them; destroy removes this subscription.
     */
    init {
        AccountService.getInstance().addListener(this)
    }

    /**
     * Sends one JSON snapshot of app settings and the current user to the web process, through
     * notifyEvent with an empty first argument. Nothing is sent when H5Manager has no app info
     * module, and any exception while building or sending it is logged at level 2 rather than
     * propagated across the binder.
     */
    override fun registerWebProcess(iCallback : IEventInvokeWebProcess?) {

        val appInfoModule =H5Manager.getAppInfoModule()
        if (appInfoModule != null) {
            try {
                var hashMap= JSONObject()
                hashMap.put("bundleId",appInfoModule.getBundleId())
                hashMap.put("versionName",appInfoModule.getVersionName())
                hashMap.put("accessToken",appInfoModule.getAccessToken())
                hashMap.put("deviceId",appInfoModule.getDeviceId())
                hashMap.put("netType",appInfoModule.getNetType())
                hashMap.put("appChannel",appInfoModule.getAppChannel())
                hashMap.put("apiEnvironment",appInfoModule.getApiEnvironment())
                hashMap.put("scheme",appInfoModule.getScheme())
                hashMap.put("supportScheme",appInfoModule.getSupportScheme())
                hashMap.put("appName",appInfoModule.getAppName())
                hashMap.put("oldUA",appInfoModule.getOldUA())
                hashMap.put("appId",appInfoModule.getAppId())
                // User data arrives as an org.json object, so optString gives empty text for a
                // missing uid, and username takes nickname whenever that key exists, even if its
                // value is empty.
                val userInfo = AccountService.getInstance().getProvider(org.json.JSONObject::class.java)
                hashMap.put("uid",userInfo.optString("uid"))
                if(userInfo.has("nickname")){
                    hashMap.put("username",userInfo.optString("nickname"))
                }else{
                    hashMap.put("username",userInfo.optString("username"))
                }
                iCallback?.notifyEvent("",JSON.toJSONString(hashMap))
            } catch (e: Exception) {
                H5IPCLogUtil.log(2,"H5IPCBridgeHandle" +
                        "[handleBridgeInvoke][异常:${e.message}]")
            }
        }
    }

    /**
     * Creates a page context only once per ipcContextId, so a repeated page_init keeps the
     * existing one. The context wraps the last FragmentActivity in AppLifecycleManager's activity
     * list; if there is none, no context is stored and later bridge calls for that id are dropped.
     */
    private fun handlePageInit(action: String,jsonObject: JSONObject){
        if(action=="page_init") {    //初始化页面时创建页面上下文
            val ipcContextId = jsonObject.getString("ipcContextId")
            if (contexts.get(ipcContextId) == null) {
                AppLifecycleManager.getInstance().allActivities.findLast {
                    it is FragmentActivity
                }?.let{
                    val activity=it as FragmentActivity
                    contexts.put(ipcContextId, H5WebProcessBridgeContext(H5IPCContext(activity)))
                }
            }
        }
    }

    /**
     * Clears the page's stored callbacks before removing its context, so the web-process callbacks
     * it held are no longer referenced; an unknown id does nothing.
     */
    private fun handlePageDestroy(action: String,jsonObject: JSONObject){
        if(action=="page_destory") {
            val ipcContextId = jsonObject.getString("ipcContextId")
            val webProcessContext=contexts.get(ipcContextId)
            webProcessContext?.callbackProcesses?.clear()  //清空 callback 内的引用
            contexts.remove(ipcContextId)
        }
    }

    /**
     *  web进程中的调用方法
     */
    private fun handleBridgeCall(jsonObject: JSONObject,action: String,iCallback : IEventInvokeWebProcess?){

        // Runs for every action passed to dispatchEvent, including page_init and page_destory, so
        // callbackId, params and ipcContextId are read for those actions too.
        val callbackId = jsonObject.getString("callbackId")
        val params = jsonObject.getJSONObject("params")
        val ipcContextId = jsonObject.getString("ipcContextId")

        var h5Event = H5Event.Builder()
            .setAction(action)
            .setCallbackId(callbackId)
            .setParams(params)
            .build()

        // With no context for this id, the event that was just built is discarded here.
        val context = contexts.get(ipcContextId)
        context?.registerCallback(h5Event, iCallback)
    }


    /**
     * Detaches from AccountService, then frees the same state that binderDied frees; binderDied
     * alone leaves the account subscription in place.
     */
    fun destroy() {
        AccountService.getInstance().removeListener(this)
        releaseResources()
    }

    private fun releaseResources() {
        H5IPCLogUtil.log(0,"ipc进程被杀回收资源")
        // Clears the callbacks of each context before the map itself is emptied; kill unregisters
        // all remote listeners and makes the list refuse later registrations.
        for (entry in contexts) {
            val webProcessBridgeContext = entry.value
            webProcessBridgeContext?.callbackProcesses?.clear()
        }
        contexts.clear()
        listeners.kill()
    }

    override fun unregisterAccountListener(listener: AccountChangeListener?) {
        listeners.unregister(listener)
    }

    override fun registerAccountListener(listener: AccountChangeListener?) {
        listeners.register(listener)
    }

    /**
     *  preload
     */
    override fun dispatchEventByName(action: String?,callback: IEventInvokeWebProcess?) {
        // A null or empty action name is ignored, with no callback. The preload runs through
        // TaskUtil.post, and the callback unregisters itself on its first success or failure. The
        // web process then gets either the item serialized as JSON or an empty string.
        if(action.isNullOrEmpty()){
            return
        }
        TaskUtil.post {
            H5PreloadManager.getInstance().preload(action, object :PreloadCallbackAdapter(){

                override fun onSuccess(item: OfflineItem) {
                    H5PreloadManager.getInstance().unregisterCallback(action, this)
                    var json=JSON.toJSONString(item)
                    callback?.notifyEvent("",json)
                }

                override fun onFail() {
                    H5PreloadManager.getInstance().unregisterCallback(action, this)
                    callback?.notifyEvent("","")
                }
            })
        }
    }

    override fun dispatchEvent(action: String?, params: String?, iCallback : IEventInvokeWebProcess?) {
        // Both action and params must be non-empty. The three handlers run in this order on one
        // parsed object: page_init must create the context before handleBridgeCall looks it up,
        // and page_destory must remove it only after the call is registered. Parsing or lookup
        // failures are logged at level 2.
        if(action.isNullOrEmpty()||params.isNullOrEmpty()){
            return
        }
        TaskUtil.post {
            try {
                //bridge调用参数
                H5IPCLogUtil.log(0,"H5IPCBridgeHandle" +
                        "[handleBridgeInvoke][action:$action][params:$params]")
                val jsonObj= JSON.parseObject(params)
                //页面初始化
                handlePageInit(action,jsonObj)
                //bridge call
                handleBridgeCall(jsonObj,action,iCallback)

                //页面销毁
                handlePageDestroy(action,jsonObj)

               H5IPCLogUtil.log(0,"H5IPCBridgeHandle" +
                        "[handleBridgeInvoke][ipcContextSize:${contexts.size}][action:$action]")
            } catch (e: Exception) {
                H5IPCLogUtil.log(2,"H5IPCBridgeHandle" +
                        "[handleBridgeInvoke][异常:${e.message}]")
            }
        }
    }

    /**
     * Links this handler to the caller's binder with no flags, so binderDied runs when that
     * process dies; linkToDeath throws RemoteException if the binder is already dead.
     */
    @Throws(RemoteException::class)
    override fun registerDeathRecipient(deathRecipient: IDeathRecipient?) {
        deathRecipient?.asBinder()?.linkToDeath(this,0)
    }

    override fun binderDied() {
        releaseResources()
    }

    /**
     * Relays a login to every remote listener. A RemoteException from one listener is logged and
     * the loop goes on, and finishBroadcast must follow beginBroadcast or the next broadcast
     * fails.
     */
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        val size=listeners.beginBroadcast()
        for(i in 0 until size){
            val iAccountChangeListener = listeners.getBroadcastItem(i)
            try {
                iAccountChangeListener.onLogin();
            } catch ( e:RemoteException) {
                H5IPCLogUtil.log(2,"H5IPCBridgeHandle" +
                        "[onLogin][异常:${e.message}]")
            }
        }
        listeners.finishBroadcast();
    }

    /**
     * Account updates are not relayed to the web process.
     */
    override fun onUpdated(sender: IAccountService?) {
    }

    /**
     * Uses the same broadcast pattern as onLogin, calling onLogout instead.
     */
    override fun onLogout(sender: IAccountService?) {
        val size=listeners.beginBroadcast()
        for(i in 0 until size){
            val iAccountChangeListener = listeners.getBroadcastItem(i)
            try {
                iAccountChangeListener.onLogout()
            } catch ( e:RemoteException) {
                H5IPCLogUtil.log(2, "H5IPCBridgeHandle" +
                        "[onLogout][异常:${e.message}]")
            }
        }
        listeners.finishBroadcast()
    }

    /**
     * Each handler built by this getter starts with empty contexts and an empty listener list, and
     * adds its own AccountService subscription.
     */
    companion object {

        // 每次访问都创建新的实例
        val instance: H5IPCEventHandle get() = H5IPCEventHandle()
    }
}

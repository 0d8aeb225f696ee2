/*
 * Keeps this process's binder link to the main-process service and routes requests and account
 * events over it. Binding starts from initializeIPC or checkIPCBinderConnect; onServiceConnected
 * stores the interface, registers this object for account events and a death recipient, asks for
 * user data, then opens binderLatch for blocked waiters. Login and logout from the main process
 * refresh or release what H5IPCDataProvider holds. Each outgoing request passes its own
 * IEventInvokeWebProcess stub, whose notifyEvent carries the answer back; while ipcService is
 * null, requests are dropped without any callback.
 */
package com.velvatra.android.h5container.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.AccountChangeListener
import com.velvatra.android.IEventInvokeMainProcess
import com.velvatra.android.IEventInvokeWebProcess
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.rx.SimpleSubscriber
import com.velvatra.util.base.thread.YPPThreadPoolUtils

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object H5IPCEventDispatcher : AccountChangeListener.Stub(), ServiceConnection {
    private var ipcService: IEventInvokeMainProcess? = null
    /**
     * Holds the pending one-second login refresh, so a newer login or a logout can cancel it.
     */
    private var loginTimer: Disposable? = null
    /**
     * Replaced with a fresh latch on disconnect, so waiters after a disconnect block until the next
     * successful connection.
     */
    @Volatile
    private var binderLatch = CountDownLatch(1)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        AppMethodBeat.i(59987);
        try {
            H5IPCLogUtil.log(0, "[IPCBridgeDispatcher][onServiceConnected][连接成功]")
            ipcService = IEventInvokeMainProcess.Stub.asInterface(service)
            // Registering this object makes the main process call onLogin and onLogout here.
            ipcService?.registerAccountListener(this@H5IPCEventDispatcher)
            ipcService?.registerDeathRecipient(H5IPCDeathRecipient())
            acquireMainProcessData()
            // Counted down only after the interface is stored and registered, so waiters released
            // in checkIPCBinderConnect see a usable ipcService. A RemoteException in an earlier
            // step skips this, and those waiters keep blocking.
            binderLatch.countDown()
        } catch (e: RemoteException) {
            H5IPCLogUtil.log(2, "IPCBridgeDispatcher[onServiceConnected][异常:" + e.message + "]")
        }
        AppMethodBeat.o(59987);
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        AppMethodBeat.i(59988);
        H5IPCLogUtil.log(0, "[IPCBridgeDispatcher][onServiceDisconnected][断开连接]")
        // Drops any pending login refresh, since there is no service left for it to call.
        cancelLoginTimer()
        ipcService = null
        binderLatch = CountDownLatch(1)
        AppMethodBeat.o(59988);
    }

    override fun onLogin() {
        AppMethodBeat.i(59991);
        // Debounces logins: a second login within one second restarts the timer, so only one data
        // request is sent.
        cancelLoginTimer()
        loginTimer =
                Flowable.timer(1, TimeUnit.SECONDS).subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onNext(t: Long?) {
                        AppMethodBeat.i(59968);
                        super.onNext(t)
                        H5IPCLogUtil.log(
                                0,
                                "[IPCBridgeDispatcher][onLogin][用户登录]"
                        )
                        acquireMainProcessData()
                        AppMethodBeat.o(59968);
                    }
                })
        AppMethodBeat.o(59991);

    }

    override fun onLogout() {
        AppMethodBeat.i(59994);
        H5IPCLogUtil.log(0, "[IPCBridgeDispatcher][onLoginOut][用户登出]")
        // Cancels a pending login refresh first, so a logout inside the one-second window cannot
        // refill data right after it is released.
        cancelLoginTimer()
        releaseDataProvider()
        AppMethodBeat.o(59994);
    }

    /**
     * 释放用户相关数据
     */
    private fun releaseDataProvider() {
        AppMethodBeat.i(60000);
        H5IPCDataProvider.release()
        AppMethodBeat.o(60000);
    }

    /**
     * 获取主进程数据
     */
    private fun acquireMainProcessData() {
        AppMethodBeat.i(59997);
        try {
            // Captured once at registration, so each later push logs its time since registration.
            // For example, registering at 1000 ms and a push at 1250 ms logs 250.
            val startTime = System.currentTimeMillis()
            val ipcWebProcess: IEventInvokeWebProcess = object : IEventInvokeWebProcess.Stub() {
                @Throws(RemoteException::class)
                override fun notifyEvent(callback: String?, params: String?) {
                    AppMethodBeat.i(59934);
                    // Null or empty pushes are ignored and leave the provider's data unchanged.
                    if (params.isNullOrEmpty()) {
                        AppMethodBeat.o(59934);
                        return
                    }
                    val endTime = System.currentTimeMillis()
                    H5IPCLogUtil.log(
                            0,
                            "[IPCBridgeDispatcher][acquireMainProcessData][耗时:" + (endTime - startTime) + "毫秒][数据:" + params + "]"
                    )
                    H5IPCDataProvider.fetchH5InfoData(params)
                    AppMethodBeat.o(59934);
                }
            }
            ipcService?.registerWebProcess(ipcWebProcess)
        } catch (e: RemoteException) {
            H5IPCLogUtil.log(2, "[IPCBridgeDispatcher][acquireMainProcessData][异常" + e.message + "]")
        }
        AppMethodBeat.o(59997);
    }

    /**
     * Sends a page's bridge call to the main process, where H5IPCEventHandle runs it; the answer
     * comes back to the page under the call's callbackId. With no service bound, nothing is sent.
     */
    fun dispatchToRemote(event: H5Event, bridgeContext: H5BridgeContext, ipcContextId: String?) {
        try {
            val payload = JSONObject()
            payload["callbackId"] = event.callbackId
            // A missing params object is sent as an empty object, so the receiving side always
            // gets a params field.
            payload["params"] = event.params ?: JSONObject()
            payload["ipcContextId"] = ipcContextId
            val callback: IEventInvokeWebProcess = object : IEventInvokeWebProcess.Stub() {
                @Throws(RemoteException::class)
                override fun notifyEvent(callback: String?, params: String?) {
                    // Replies with a null or empty callback name are dropped, so nothing is sent
                    // to the page.
                    if (!callback.isNullOrEmpty()) {
                        bridgeContext.sendToWeb(callback, params)
                    }
                }
            }
            ipcService?.dispatchEvent(event.action, payload.toJSONString(), callback)
        } catch (e: RemoteException) {
            H5IPCLogUtil.log(2, "IPCBridgeDispatcher[dispatchToRemote][异常:" + e.message + "]")
        }
    }

    /**
     * 获取离线包信息
     */
    fun acquireOfflinePackage(localLoad: String, preloadCallback: PreloadCallback) {
        AppMethodBeat.i(59983);
        try {
            val offlineBridgeCallback: IEventInvokeWebProcess = object : IEventInvokeWebProcess.Stub() {
                @Throws(RemoteException::class)
                override fun notifyEvent(callback: String?, params: String?) {
                    AppMethodBeat.i(59949);
                    // notifyEvent runs on a binder thread; parsing and the PreloadCallback calls
                    // are handed to TaskUtil instead.
                    TaskUtil.post(object : Runnable {
                        override fun run() {
                            AppMethodBeat.i(59942);
                            val item = JsonUtil.fromJsonClass(
                                params,
                                OfflineItem::class.java
                            )

                            // Both a null payload and one that does not parse as OfflineItem end
                            // in onFail.
                            if (item == null) {
                                preloadCallback.onFail()
                            } else {
                                preloadCallback.onSuccess(item)
                            }
                            AppMethodBeat.o(59942);
                        }
                    })
                    AppMethodBeat.o(59949);
                }
            }
            // With no service bound this does nothing, so the callback gets neither onSuccess nor
            // onFail.
            ipcService?.dispatchEventByName(localLoad, offlineBridgeCallback)
        } catch (e: RemoteException) {
            H5IPCLogUtil.log(2, "IPCBridgeDispatcher[acquireOfflinePackage][异常:" + e.message + "]")
        }
        AppMethodBeat.o(59983);
    }

    /**
     * 检测连接是否正常
     * @param connectBinderBlock 连接成功
     */
    fun checkIPCBinderConnect(connectBinderBlock: (() -> Unit)?) {
        AppMethodBeat.i(59979);
        // 连接未断开
        if (ipcService?.asBinder() != null && ipcService?.asBinder()?.isBinderAlive == true) {
            connectBinderBlock?.invoke()
            AppMethodBeat.o(59979);
            return
        }
        // When the link is down, binding and waiting move to a background thread so the caller
        // never blocks on the latch.
        val singExecutor = YPPThreadPoolUtils.newSingleExecutor("bridgeIpc");
        singExecutor.submit(object : Runnable {
            override fun run() {
                AppMethodBeat.i(59957);
                bindIPCService()
                // Reads the latch current at run time and blocks with no timeout until
                // onServiceConnected counts it down. The block then runs on this background
                // thread.
                binderLatch.await()
                connectBinderBlock?.invoke()
                AppMethodBeat.o(59957);
            }
        })
        AppMethodBeat.o(59979);

    }

    /**
     * 初始化
     */
    fun initializeIPC() {
        AppMethodBeat.i(59976);
        H5IPCLogUtil.log(0, "[IPCBridgeDispatcher][initializeIPC][准备建立连接]")
        bindIPCService()
        AppMethodBeat.o(59976);
    }

    /**
     * 触发绑定ipc
     */
    private fun bindIPCService() {
        AppMethodBeat.i(59996);
        // Binding is skipped while a live binder is held; a null or dead binder triggers a new
        // bind.
        if (ipcService?.asBinder() == null || ipcService?.asBinder()?.isBinderAlive != true) {
            try {
                val intent = Intent(H5Manager.getApplication(), H5IPCService::class.java)
                // Uses the application context, so the binding is not tied to any activity.
                // BIND_AUTO_CREATE starts the service if it is not already running.
                H5Manager.getApplication().bindService(intent, this, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                H5IPCLogUtil.log(2, "[IPCBridgeDispatcher][bindIPCService][error:" + e.message + "]")
            }
        }
        AppMethodBeat.o(59996);
    }

    /**
     * 检测ipc连接是否建立
     */
    fun isIPCConnected(): Boolean {
        AppMethodBeat.i(59985);
        // A binder that has died but has not yet produced onServiceDisconnected counts as not
        // connected here.
        val isConnect = ipcService?.asBinder() != null && ipcService?.asBinder()?.isBinderAlive == true
        AppMethodBeat.o(59985);
        return isConnect
    }

    /**
     * 分发ipc事件
     */
    fun dispatcherIPCEvent(h5Event: H5Event, bridgeContext: H5BridgeContext, contextId: String) {
        AppMethodBeat.i(59984);
        try {
            val json = JSONObject()
            json["ipcContextId"] = contextId
            json["callbackId"] = h5Event.callbackId
            // Unlike dispatchToRemote, null params are passed through as they are rather than
            // replaced by an empty object.
            json["params"] = h5Event.params
            val callback: IEventInvokeWebProcess = object : IEventInvokeWebProcess.Stub() {
                @Throws(RemoteException::class)
                override fun notifyEvent(id: String?, data: String?) {
                    AppMethodBeat.i(59964);
                    // The reply's id is ignored; the answer is routed by the contextId captured
                    // when the request was sent.
                    bridgeContext.callbackToWeb(contextId, data)
                    AppMethodBeat.o(59964);
                }
            }
            val params = JSON.toJSONString(json)
            // A null ipcService skips the call, but the log line below still records the action
            // and params.
            ipcService?.dispatchEvent(h5Event.action, params, callback)
            H5IPCLogUtil.log(
                0,
                "IPCBridgeDispatcher[dispatcherIPCBridge][action:" + h5Event.action + "][params:" + params + "]"
            )
        } catch (e: RemoteException) {
            H5IPCLogUtil.log(2, "IPCBridgeDispatcher[dispatcherIPCBridge][异常:" + e.message + "]")
        }
        AppMethodBeat.o(59984);
    }

    /**
     * 取消登录定时器
     */
    private fun cancelLoginTimer() {
        AppMethodBeat.i(59998);
        loginTimer?.dispose()
        // Cleared after disposal, so repeated cancels, for example on logout followed by
        // disconnect, do nothing.
        loginTimer = null
        AppMethodBeat.o(59998);
    }
}

/*
 * Keeps the host side of a game view that runs in a separate process reached over Binder.
 * setXBoxGameRoot stores the container and, when its view is an IPCXBoxGameView, installs a
 * listener and a touch handler that forward surface, load, reselect, kick, action and touch events
 * across the process boundary. bindService opens the route and binds the keep-alive service. The
 * shared connection object stores the binder and remote interface that the service returns, and it
 * rebinds when the link drops. Every outgoing call passes through safeBinderCall.
 * destroyXBoxGameProcess notifies the remote side, unbinds and clears the held views.
 */
package com.ixrovio.streaming.room.gamecontainer.xbox

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.SurfaceTexture
import android.os.IBinder
import android.view.Surface
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.GamePropUseResultDTO
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerDataIPC
import com.ixrovio.livecommon.game.xbox.widget.IPCXBoxGameView
import com.ixrovio.livecommon.game.xbox.widget.IPCXBoxViewListener
import com.ixrovio.streaming.XBoxGameServerInterface
import com.ixrovio.streaming.ipc.XBoxGameKeepAliveService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

object StmIPCMultiLinkXBoxGameManager {

    /**
     * Set by setXBoxGameRoot, and cleared by destroyXBoxGameProcess only when unbinding succeeds.
     */
    var xBoxRoot: XxqMultiLinkXboxGameContainer? = null

    /**
     * Non-null only when the root's view is an IPCXBoxGameView. While it is null, loadGame,
     * showMessage and notifyReselect do nothing.
     */
    var xBoxView: IPCXBoxGameView? = null

    /**
     * Its two fields are the state that isXBoxProcessRunning reads. Nothing here clears them on
     * disconnect, so a dead link is caught by the isBinderAlive check, not by a null.
     */
    private var mServiceConnection = object : ServiceConnection {

        var serverInterface: XBoxGameServerInterface? = null

        var binder: IBinder? = null

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            AppMethodBeat.i(94466);
            LogUtil.info("[XBoxGameKeepAliveService] [XBoxGameKeepAliveServiceConnection] [onServiceConnected] name:${name?.className}")
            try {
                binder = service
                // The binder is stored even when it is dead, but the interface and the connect
                // event are set up only for a live binder. A dead binder therefore still makes
                // isXBoxProcessRunning return false.
                if (service != null && service.isBinderAlive) {
                    serverInterface = XBoxGameServerInterface.Stub.asInterface(service)
                    LiveHelper.postEvent(LiveEvent.XBoxGameServiceConnectEvent)
                }
            } catch (e: Exception) {
                LogUtil.info("[XBoxGameKeepAliveService] [XBoxGameKeepAliveServiceConnection] [onServiceConnected][error:${e.message}]")
            }
            AppMethodBeat.o(94466);
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            AppMethodBeat.i(94468);
            LogUtil.info("[XBoxGameKeepAliveService] [XBoxGameKeepAliveServiceConnection] [onServiceDisconnected][Xbox进程断开连接,准备重连]")
            // Reuses the same connection object, so a successful rebind overwrites binder and
            // serverInterface in place.
            bindService()
            AppMethodBeat.o(94468);
        }
    }

    /**
     * Each view callback mirrors one remote method. Container data is first converted with
     * transferXxqXboxContainerData, because the remote methods take the IPC form.
     */
    private val ipcXBoxGameViewListener = object : IPCXBoxViewListener {

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            AppMethodBeat.i(94441);
            LogUtil.info("[StmIPCMultiLinkXBoxGameManager] onSurfaceTextureAvailable .... ")
            safeBinderCall("onSurfaceTextureAvailable") {
                // A Surface is built around the texture and handed across. If the process is not
                // running at that moment, this code does not resend it later.
                mServiceConnection.serverInterface?.transferSurface(Surface(surface))
            }
            AppMethodBeat.o(94441);
        }

        override fun release() {
            AppMethodBeat.i(94442);
            LogUtil.info("[StmIPCMultiLinkXBoxGameManager] onGameEnd .... ")
            safeBinderCall("onGameEnd") {
                mServiceConnection.serverInterface?.onGameEnd()
            }
            AppMethodBeat.o(94442);
        }

        override fun bindContainerData(data: XxqXboxContainerData) {
            AppMethodBeat.i(94445);
            super.bindContainerData(data)
            LogUtil.info("[StmIPCMultiLinkXBoxGameManager] onLoadGame .... ")
            safeBinderCall("onLoadGame") {
                mServiceConnection.serverInterface?.onLoadGame(
                    XxqXboxContainerDataIPC.transferXxqXboxContainerData(data)
                )
            }
            AppMethodBeat.o(94445);
        }

        override fun refreshContainerData(data: XxqXboxContainerData) {
            AppMethodBeat.i(94447);
            super.refreshContainerData(data)
            LogUtil.info("[StmIPCMultiLinkXBoxGameManager] reSelectGame .... ")
            safeBinderCall("reSelectGame") {
                mServiceConnection.serverInterface?.reSelectGame(
                    XxqXboxContainerDataIPC.transferXxqXboxContainerData(data)
                )
            }
            AppMethodBeat.o(94447);
        }

        override fun setUid(uid: String?) {
            AppMethodBeat.i(94449);
            super.setUid(uid)
            LogUtil.info("[StmIPCMultiLinkXBoxGameManager] kickUser .... ")
            safeBinderCall("kickUser") {
                mServiceConnection.serverInterface?.kickUser(uid)
            }
            AppMethodBeat.o(94449);
        }

        override fun sendAction(action: String, dataJson: String?) {
            AppMethodBeat.i(94451);
            super.sendAction(action, dataJson)
            LogUtil.info("[StmIPCMultiLinkXBoxGameManager] send .... ")
            safeBinderCall("send") {
                mServiceConnection.serverInterface?.sendSudMcd(action, dataJson)
            }
            AppMethodBeat.o(94451);
        }
    }

    /**
     * 启动Xbox 进程
     */
    fun bindService() {
        AppMethodBeat.i(94485);
        LogUtil.info("[StmIPCMultiLinkXBoxGameManager] bindXBoxGameService .... ")
        // Runs on every call, including the rebinds triggered from onServiceDisconnected.
        ARouter.getInstance().build("/stream/boxGame").navigation()
        val context: Context = EnvironmentService.getInstance().context
        XBoxGameKeepAliveService.bind(context, mServiceConnection)
        AppMethodBeat.o(94485);
    }

    fun configPropsAnim(data: GamePropUseResultDTO?) {
        AppMethodBeat.i(94499);
        if (data == null) {
            AppMethodBeat.o(94499);
            return
        }
        // If serialization yields null, the call returns without contacting the remote process.
        val dataStr = JsonUtil.toJsonString(data) ?: run {
            AppMethodBeat.o(94499);
            return
        }
        safeBinderCall("configPropsAnim") {
            mServiceConnection.serverInterface?.configPropsAnim(dataStr)
        }
        AppMethodBeat.o(94499);
    }

    /**
     * 销毁Xbox 进程
     */
    fun destroyXBoxGameProcess() {
        AppMethodBeat.i(94486);
        // If unbindService throws, for example when no binding is registered, the catch skips
        // clearing, so xBoxView and xBoxRoot stay set.
        try {
            val context = EnvironmentService.getInstance().context
            // Runs before unbinding, through the current serverInterface. This works only while
            // that binder is alive. An explicit unbind does not trigger onServiceDisconnected, so
            // no rebind follows.
            safeBinderCall("onStreamDestroy") {
                mServiceConnection.serverInterface?.onStreamDestroy()
            }
            context.unbindService(mServiceConnection)
            xBoxView = null
            xBoxRoot = null
        } catch (e: Exception) {
            LogUtil.d("[StmIPCMultiLinkXBoxGameManager] [destroyXBoxGameProcess] Exception: ${e.message}")
        }
        AppMethodBeat.o(94486);
    }

    /**
     * Xbox 进程是否运行
     */
    fun isXBoxProcessRunning(): Boolean {
        AppMethodBeat.i(94490);
        // All three must hold. After the remote process dies, binder stays non-null but
        // isBinderAlive is false, so the result is false and every safeBinderCall is skipped.
        val isRunning =
            mServiceConnection.serverInterface != null && mServiceConnection.binder != null && mServiceConnection.binder?.isBinderAlive.booleanOrFalse
        AppMethodBeat.o(94490);
        return isRunning
    }

    fun loadGame(data: XxqXboxContainerData) {
        AppMethodBeat.i(94496);
        // Goes through the view rather than the interface, so the listener's bindContainerData
        // makes the onLoadGame call and the view's own super handling also runs.
        xBoxView?.bindContainerData(data)
        AppMethodBeat.o(94496);
    }

    fun notifyCaptainClickStart() {
        AppMethodBeat.i(94497);
        LogUtil.info("[StmIPCMultiLinkXBoxGameManager] notifyCaptainClickStart .... ")
        safeBinderCall("notifyCaptainClickStart") {
            mServiceConnection.serverInterface?.notifyCaptainClickStart()
        }
        AppMethodBeat.o(94497);
    }

    fun showMessage(msg: String) {
        AppMethodBeat.i(94495);
        // Delivered locally to the view's listener, with no Binder call involved.
        xBoxView?.listener?.onMessage(msg)
        AppMethodBeat.o(94495);
    }

    fun notifyReselect(reselect: Boolean) {
        AppMethodBeat.i(94493);
        xBoxView?.listener?.onReselect(reselect)
        AppMethodBeat.o(94493);
    }

    /**
     * 仅在Xbox 进程存活时执行跨进程调用，异常只记录日志
     */
    fun safeBinderCall(action: String, call: () -> Unit) {
        AppMethodBeat.i(94491);
        // The check makes calls made before the first connection, or after the remote process
        // dies, no-ops that only log a warning.
        if (!isXBoxProcessRunning()) {
            LogUtil.warn("[StmIPCMultiLinkXBoxGameManager] [$action] XBox process is not running, skip call")
            AppMethodBeat.o(94491);
            return
        }
        try {
            // The catch also covers Binder failures raised when the process dies between the check
            // and this call.
            call.invoke()
        } catch (e: Exception) {
            LogUtil.d("[StmIPCMultiLinkXBoxGameManager] [$action] safeBinderCall Exception: ${e.message}")
        }
        AppMethodBeat.o(94491);
    }

    fun setXBoxGameRoot(root: XxqMultiLinkXboxGameContainer?) {
        AppMethodBeat.i(94488);
        xBoxRoot = root
        // If the root's view is of another type, xBoxRoot is still replaced, but xBoxView keeps
        // its previous value and listener.
        if (root?.xBoxView is IPCXBoxGameView) {
            xBoxView = xBoxRoot?.xBoxView as? IPCXBoxGameView
            xBoxView?.setIPCXBoxViewListener(ipcXBoxGameViewListener)
            xBoxView?.setOnTouchListener { _, event ->
                AppMethodBeat.i(94480);
                safeBinderCall("dispatchTouchEvent") {
                    mServiceConnection.serverInterface?.dispatchTouchEvent(event)
                }
                AppMethodBeat.o(94480);
                // Returning true consumes every touch on the view, even when the process is down
                // and the event is dropped.
                true
            }
        }
        AppMethodBeat.o(94488);
    }
}

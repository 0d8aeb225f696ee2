/*
 * Runs the game in its own process, which stays up while another component is bound to it. The
 * main process binds through bind(), receives XBoxGameServerStub from onBind, and sends a Surface
 * plus load or reselect data through that stub. presentOnSurface builds a VirtualDisplay on the
 * Surface and shows a Presentation holding the chosen game view, so the game renders into the
 * other process's surface. Load data that arrives before the view exists is parked and bound once
 * the view is built. EventBus events and view callbacks go back to the main process over the
 * connection opened in onCreate.
 */
package com.ixrovio.streaming.ipc

import android.app.Presentation
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.os.IBinder
import android.view.Surface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.ipc.XBoxMainProcessService
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.sug.XboxSugGameView
import com.ixrovio.livecommon.game.xbox.widget.IXBoxView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameViewListener
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * xBox 游戏的保活进程服务
 *
 * 绑定service后该进程就起来了
 * */
class XBoxGameKeepAliveService : Service() {

    /**
     * BIND_AUTO_CREATE means the bind alone creates the service and starts its process. Exceptions
     * from bindService are logged and swallowed. The second log is written whenever bindService
     * returns without throwing.
     */
    companion object {
        // 绑定保活服务，把 xBox 进程拉起来
        fun bind(context: Context, serviceConnection: ServiceConnection) {
            // When the dispatcher reports isSupported, the method returns at once and none of the
            // body below runs; the other guarded methods here behave the same way.
            if (PatchDispatcher.dispatch(arrayOf<Any>(context, serviceConnection), this, false, 984, 0).isSupported) {
                return
            }
            AppMethodBeat.i(64601)
            try {
                LogUtil.log("[XBoxGameKeepAliveService] [bindService] ...")
                context.bindService(
                    Intent(context, XBoxGameKeepAliveService::class.java),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
                LogUtil.log("[XBoxGameKeepAliveService] [bindService][xBox进程已经被拉起来了]")
            } catch (e: Exception) {
                LogUtil.log("[XBoxGameKeepAliveService] [bindService][error:${e.message}]")
            }
            AppMethodBeat.o(64601)
        }
    }

    // 绑定本服务时返回的 binder
    private val binder = XBoxGameServerStub(this)
    // 连接主进程用的 connection
    private val serviceConnection = XBoxGameKeepAliveConnection()
    // 游戏的view
    internal var gameView: IXBoxView? = null

    // 游戏 view 创建前暂存的加载 / 重选数据
    internal var hasPendingLoad = false
    /**
     * pendingLoadData also picks the view type in presentOnSurface: isSugGameH5 true gives
     * XboxSugGameView, and false or null gives XboxGameMultiLinkView.
     */
    internal var pendingLoadData: XxqXboxContainerData? = null
    /**
     * reSelectGame sets this pair while no view exists. reSelectGame clears it again once a view
     * exists, and destroyGame also clears it.
     */
    internal var hasPendingReselect = false
    internal var pendingReselectData: XxqXboxContainerData? = null

    // 承载游戏 view 的 Presentation
    private var presentation: Presentation? = null
    // Presentation 所在的虚拟显示屏
    private var currentVirtualDisplay: VirtualDisplay? = null
    /**
     * Holds the exit timer from onStreamDestroy. onBind disposes it, so a new binding within the
     * three-second window keeps the process alive.
     */
    internal var delayedStop: Disposable? = null

    // 直播那边   发送过来的   surface（还没有 Activity 时先缓存）
    private var pendingSurface: Surface? = null

    // 游戏 view 的回调，转发给主进程
    private val viewListener = object : XboxGameViewListener {
        // Any message from the view is treated as a start failure. It is forwarded through
        // onStartFailure when mainInterface exists, and destroyGame runs either way, tearing down
        // the view and the display.
        override fun onMessage(msg: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 994, 1).isSupported) {
                return
            }
            AppMethodBeat.i(64697)

            LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] onGameStartFailed ... ")
            serviceConnection.mainInterface?.let {
                it.onStartFailure(msg)
            }

            // 游戏失败了
            destroyGame()
            AppMethodBeat.o(64697)
        }

        // Passes the reselect flag straight to onStart. Unlike the event handlers, this only
        // checks that mainInterface is non-null, not that its binder is alive.
        override fun onReselect(reselect: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(reselect), this, false, 994, 0).isSupported) {
                return
            }
            AppMethodBeat.i(64696)

            LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] onGameStart ... ")
            serviceConnection.mainInterface?.let {
                it.onStart(reselect)
            }
            AppMethodBeat.o(64696)
        }

    }

    /**
     * Every bind gets the same stub instance, which holds this service so its calls can reach
     * gameView and the pending fields. A patch result is cast to IBinder? as-is.
     */
    override fun onBind(intent: Intent?): IBinder? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(intent), this, false, 995, 2)
        if (patchResult.isSupported) {
            return patchResult.result as IBinder?
        }
        AppMethodBeat.i(64709)
        // 取消延时退出进程
        delayedStop?.dispose()
        // 把 binder 交给绑定方
        AppMethodBeat.o(64709)
        return binder
    }

    /**
     * EventBus registration must happen before any LiveEvent is posted, or onReceiveEvent never
     * sees it. bindToMainProcess opens the reverse link, and until that link connects, events that
     * need the main process are dropped.
     */
    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 995, 3).isSupported) {
            return
        }
        AppMethodBeat.i(64711)
        super.onCreate()
        LogUtil.log("[XBoxGameKeepAliveService] [onCreate]")
        // 拿到   直播那边发过来的事件
        EventBus.getDefault().register(this@XBoxGameKeepAliveService)
        // 要连接   直播进程的
        XBoxMainProcessService.bindToMainProcess(serviceConnection)
        AppMethodBeat.o(64711)
    }

    /**
     * Unregisters only if registered, so nothing fails when onCreate returned early through its
     * guard and never registered.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 995, 4).isSupported) {
            return
        }
        AppMethodBeat.i(64713)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this@XBoxGameKeepAliveService)) {
            EventBus.getDefault().unregister(this@XBoxGameKeepAliveService)
        }
        AppMethodBeat.o(64713)
    }

    /**
     * Only logs and returns Service's default result; nothing here depends on being started rather
     * than bound.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(intent, flags, startId), this, false, 995, 7
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(64722)
        LogUtil.log("[XBoxGameKeepAliveService] [onStartCommand]  flags:$flags  startId:$startId")
        val onStartCommand = super.onStartCommand(intent, flags, startId)
        AppMethodBeat.o(64722)
        return onStartCommand
    }

    /**
     * Runs on the main thread. Every branch except XBoxIPCActivityCreated needs isConnected before
     * calling into the main process, so events that arrive before the connection are dropped, not
     * queued. Event types not listed fall through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 995, 5).isSupported) {
            return
        }
        AppMethodBeat.i(64718)
        when {
            event is LiveEvent.XBoxGameStateChangedEvent -> {
                // 先链接上  主进程的    service   然后才是  直播接口
                if (isConnected()) {
                    LogUtil.log("[XBoxGameKeepAliveService] XBoxGameStateChangedEvent  ... gameState:${event.gameState}")

                    // On entering PLAYING, the player list is sent before onGameStateChanged, so
                    // the ids reach the main process ahead of the new state. Only an
                    // XboxGameMultiLinkView can supply the list.
                    if (event.gameState == GameState.PLAYING.ordinal) {
                        // 获取到  JSON   发送过去吧
                        gameView.takeIf { it is XboxGameMultiLinkView }
                            ?.run {
                                val userIds = (this as XboxGameMultiLinkView).getPlayerInUserIdsJson()
                                serviceConnection.mainInterface?.onPlayerList(userIds)
                            }
                    }
                    serviceConnection.mainInterface?.onGameStateChanged(event.gameState)
                }
            }
            event is LiveEvent.XBoxInGamePlayerListChangedEvent -> {
                if (isConnected()) {
                    gameView.takeIf { it is XboxGameMultiLinkView }
                        ?.run {
                            val userIds = (this as XboxGameMultiLinkView).getPlayerInUserIdsJson()
                            serviceConnection.mainInterface?.onPlayerList(userIds)
                        }
                }
            }
            event is LiveEvent.LiveMultiLinkXBoxGameCallBackEvent -> {
                // A null type ends the handler early, and the matching AppMethodBeat.o call is
                // made before returning.
                if (event.type == null) {
                    AppMethodBeat.o(64718)
                    return
                }
                // 先链接上  主进程的    service   然后才是  直播接口
                if (isConnected()) {
                    LogUtil.log("[XBoxGameKeepAliveService] LiveMultiLinkXBoxGameCallBackEvent  ... type:${event.type} jsonString :  ${event.msg}")
                    event.type?.run {
                        // If msg is null, Kotlin's toString turns it into the text null rather
                        // than failing.
                        serviceConnection.mainInterface?.onGameCallBack(this, event.msg.toString())
                    }
                }
            }
            event is LiveEvent.XBoxIPCActivityCreated -> {
                // 展示之前缓存的 surface
                pendingSurface?.let { presentOnSurface(it) }
            }
            event is LiveEvent.XBoxGameStartBtnClickEvent -> {
                if (isConnected()) {
                    serviceConnection.mainInterface?.onStartBtnClick()
                }
            }
            event is LiveEvent.SugGameStatePlayingEvent -> {
                if (isConnected()) {
                    serviceConnection.mainInterface?.onSugGamePlaying()
                }
            }

            event is LiveEvent.XBoxGameSettlePageBtnClickEvent -> {
                if (isConnected()) {
                    serviceConnection.mainInterface?.onSettlePageBtnClick(event.type.intOrZero())
                }
            }
        }
        AppMethodBeat.o(64718)
    }


    // region 游戏view操作
    private fun isConnected(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 995, 6)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(64720)
        val mainInterface = serviceConnection.mainInterface
        // Both conditions are checked because onServiceConnected can replace binder with a dead
        // one while mainInterface still holds the older proxy.
        val result = mainInterface != null && serviceConnection.binder?.isBinderAlive.booleanOrFalse
        AppMethodBeat.o(64720)
        return result
    }

    /**
     * Resets the view, both pending pairs and the display, so the next presentOnSurface starts
     * from scratch. It does not call release on the view; onGameEnd does that before calling here.
     */
    internal fun destroyGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 995, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64706)
        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] destroyGame ... ")
        gameView = null
        hasPendingLoad = false
        pendingLoadData = null
        hasPendingReselect = false
        pendingReselectData = null
        presentation?.cancel()
        currentVirtualDisplay?.release()
        currentVirtualDisplay = null
        AppMethodBeat.o(64706)
    }

    // 在直播那边发送过来的 surface 上展示游戏 view
    internal fun presentOnSurface(surface: Surface?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(surface), this, false, 995, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64704)
        // View and display work is posted to the UI thread, because transferSurface calls arrive
        // on a Binder thread and only schedule this block.
        runOnUiThread {
            AppMethodBeat.i(64691)
            // Uses the first Activity in AppLifecycleManager's list. An empty list gives null,
            // which takes the deferral path below.
            val activity = AppLifecycleManager.getInstance().activityList.takeIf { it.size > 0 }?.get(0)
            if (activity == null) {
                // 还没有 Activity，先缓存 surface，拉起 Activity 后再展示
                pendingSurface = surface
                // The XBoxIPCActivityCreated branch of onReceiveEvent calls back into this method
                // with the cached surface.
                StreamingXBoxGameIPCActivity.openBoxGame()
                AppMethodBeat.o(64691)
                return@runOnUiThread
            }
            pendingSurface = null

            // The virtual display takes this device's screen width, height and density, not the
            // surface's size, with flags 0. For example, a 1080x2340 screen at 440 dpi gives a
            // 1080x2340 display drawn into the surface.
            val displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
            val displayMetrics = resources.displayMetrics
            // 在传来的 surface 上创建虚拟显示屏
            val virtualDisplay = displayManager.createVirtualDisplay(
                "xboxGame",
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                displayMetrics.densityDpi,
                surface,
                0
            )
            // The old Presentation is cancelled and the old display released only after the new
            // display exists. currentVirtualDisplay then tracks the new display, so destroyGame
            // releases the right one.
            presentation?.cancel()
            currentVirtualDisplay?.release()
            currentVirtualDisplay = virtualDisplay

            // 在直播进程的 surface 上展示保活进程的视图
            presentation =
                Presentation(this@XBoxGameKeepAliveService, virtualDisplay.display)

            val rootView = LayoutInflater.from(this@XBoxGameKeepAliveService)
                .inflate(R.layout.stm_fragment_ipc_sud_game, null)

            // 根据数据选择游戏 View
            gameView = if (pendingLoadData?.isSugGameH5.booleanOrFalse) {
                XboxSugGameView(activity)
            } else {
                XboxGameMultiLinkView(activity)
            }


            // 游戏 View 用透明背景
            (gameView as? View)?.background = ResourceUtil.getDrawable(R.color.transparent)
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 再把游戏View  放进去
            if (rootView is FrameLayout) {
                // The game view is attached only when the inflated root is a FrameLayout. It fills
                // the root at match-parent size.
                rootView.addView(gameView as? View, layoutParams)
            }
            presentation?.setContentView(rootView)
            presentation?.window?.setBackgroundDrawableResource(R.color.transparent)
            // 把游戏View生命周期绑定
            gameView?.setXboxViewListener(viewListener)
            // 弹出游戏
            presentation?.show()

            // 加载到游戏View上去
            if (hasPendingLoad) {
                pendingLoadData?.run {
                    gameView?.bindContainerData(this)
                }
            }
            AppMethodBeat.o(64691)
        }
        AppMethodBeat.o(64704)
    }
// endregion


}

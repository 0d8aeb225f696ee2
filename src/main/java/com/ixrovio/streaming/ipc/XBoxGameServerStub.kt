/*
 * Serves the binder interface that the main process calls on this process. Each call either acts
 * on service.gameView or updates the service's pending state. Calls that touch views or pending
 * data are mostly posted to the UI thread, because binder calls arrive on Binder threads.
 * onLoadGame and reSelectGame park data while no view exists. onStreamDestroy schedules a delayed
 * process exit that onBind can cancel and a repeated call restarts.
 */
package com.ixrovio.streaming.ipc

import android.view.MotionEvent
import android.view.Surface
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.GamePropUseResultDTO
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerDataIPC
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.streaming.XBoxGameServerInterface
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

class XBoxGameServerStub(private val service: XBoxGameKeepAliveService) : XBoxGameServerInterface.Stub() {
    /**
     * A null cmd skips the action, and json is passed on unchanged even when null. This runs on
     * the calling Binder thread, not the UI thread.
     */
    override fun sendSudMcd(cmd: String?, json: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(cmd, json), this, false, 991, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64650)
        cmd?.run {
            LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] sendSudMcd ... ")
            service.gameView?.sendAction(this, json)
            AppMethodBeat.o(64650)
        } ?: AppMethodBeat.o(64650)
    }

    /**
     * The uids string goes to setUid unchanged, on the calling thread.
     */
    override fun kickUser(uids: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uids), this, false, 991, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64647)
        /** 踢出用户    */
        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] kickUser ... ")
        service.gameView?.setUid(uids)
        AppMethodBeat.o(64647)
    }

    override fun configPropsAnim(propJSON: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(propJSON), this, false, 991, 9).isSupported) {
            return
        }
        AppMethodBeat.i( 64672)

        // Null or blank input returns before any UI work. Parse or apply errors inside the posted
        // block are caught and logged, and the effect applies only when the view is an
        // XboxGameMultiLinkView.
        if (propJSON.isNullOrBlank()) {
            AppMethodBeat.o(64672)
            return
        }
        runOnUiThread {
            runCatching {
                val useResultDTO = JsonUtil.fromJsonClass(propJSON, GamePropUseResultDTO::class.java)
                useResultDTO?.let {
                    val gameView = service.gameView as? XboxGameMultiLinkView
                    gameView?.configPropsAnim(useResultDTO)
                }
            }.exceptionOrNull()?.let {
                LogUtil.i("[XBoxGameKeepAliveService] configPropsAnim parse or exec failed: ${it.message}")
            }
        }
        AppMethodBeat.o(64672)
    }


    /**
     * The event is dispatched on the UI thread after this call has returned, so the boolean result
     * is discarded and never reaches the caller. A null event, or a view that is not a View, does
     * nothing.
     */
    override fun dispatchTouchEvent(event: MotionEvent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 991, 3).isSupported) {
            return
        }
        AppMethodBeat.i(64656)
        event?.run {
            this@XBoxGameServerStub.runOnUiThread {
                service.gameView.takeIf { it is View }?.run {
                    val dispatchTouchEvent = (this as View).dispatchTouchEvent(event)
                    dispatchTouchEvent
                }
            }
            AppMethodBeat.o(64656)
        } ?: AppMethodBeat.o(64656)
    }

    override fun transferSurface(surface: Surface?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(surface), this, false, 991, 4).isSupported) {
            return
        }
        AppMethodBeat.i(64659)

        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] transferSurface ... ")
        // presentOnSurface posts to the UI thread and may defer showing until an Activity exists.
        service.presentOnSurface(surface)
        AppMethodBeat.o(64659)
    }

    override fun onLoadGame(data: XxqXboxContainerDataIPC) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 991, 5).isSupported) {
            return
        }
        AppMethodBeat.i(64662)
        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] onLoadGame ... ")
        runOnUiThread {
            AppMethodBeat.i(64629)
            // The check runs on the UI thread, the same thread where presentOnSurface creates
            // gameView, so parking here cannot interleave with view creation.
            if (service.gameView == null) {
                // 游戏 view 还没创建，先暂存
                service.hasPendingLoad = true
                service.pendingLoadData = data.transferToXxqXboxContainerData()
                AppMethodBeat.o(64629)
                return@runOnUiThread
            }

            // Once pending data is cleared, a later presentOnSurface that rebuilds the view picks
            // XboxGameMultiLinkView and binds nothing.
            service.hasPendingLoad = false
            service.pendingLoadData = null
            service.gameView?.bindContainerData(data.transferToXxqXboxContainerData())
            AppMethodBeat.o(64629)
        }
        AppMethodBeat.o(64662)
    }

    override fun onGameEnd() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 991, 7).isSupported) {
            return
        }
        AppMethodBeat.i(64666)
        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] onGameEnd ... ")
        runOnUiThread {
            // destroyGame runs whether or not release throws, through the onFailure branch.
            runCatching {
                service.gameView?.release()
                service.destroyGame()
            }.onFailure {
                service.destroyGame()
            }
        }
        AppMethodBeat.o(64666)
    }

    override fun reSelectGame(data: XxqXboxContainerDataIPC) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 991, 6).isSupported) {
            return
        }
        AppMethodBeat.i(64664)
        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] reSelectGame ... ")
        runOnUiThread {
            AppMethodBeat.i(64642)
            // Parks the data while no view exists. Once a view exists, the new data is applied
            // with refreshContainerData and the parked pair is cleared.
            if (service.gameView == null) {
                service.hasPendingReselect = true
                service.pendingReselectData = data.transferToXxqXboxContainerData()
                AppMethodBeat.o(64642)
                return@runOnUiThread
            }

            service.hasPendingReselect = false
            service.pendingReselectData = null
            service.gameView?.refreshContainerData(data.transferToXxqXboxContainerData())
            AppMethodBeat.o(64642)
        }
        AppMethodBeat.o(64664)
    }

    override fun onStreamDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 991, 8).isSupported) {
            return
        }
        AppMethodBeat.i(64669)
        // Disposing the earlier timer first makes repeated calls restart the three-second
        // countdown instead of stacking exits. exitProcess(0) ends the whole process, not just the
        // service.
        service.delayedStop?.dispose()
        // 3 秒后退出本进程
        service.delayedStop = runAfterDelay(3, TimeUnit.SECONDS) {
            exitProcess(0)
        }
        AppMethodBeat.o(64669)
    }

    override fun notifyCaptainClickStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 991, 2).isSupported) {
            return
        }
        AppMethodBeat.i(64653)
        LogUtil.log("XBoxProcess进程 [XBoxGameKeepAliveService] notifyCaptainClickStart ... ")
        // Only an XboxGameMultiLinkView reports, and it does so on the calling thread.
        if (service.gameView is XboxGameMultiLinkView) {
            (service.gameView as? XboxGameMultiLinkView)?.reportSelfPlaying()
        }

        AppMethodBeat.o(64653)
    }
}

/*
 * Drives a live player's on-screen state by turning network changes and player callbacks into
 * named states and swapping the matching BasePlayerState views into a layout. Both listeners feed
 * the on* methods, which cancel or schedule a delayed error task and then call switchState.
 * switchState clears the old state's views, gives the listener a freshly inflated view, attaches
 * the new state and records it as current. After unregisterListeners nulls the layout and context,
 * every switch is ignored until registerListeners restores them.
 */
package com.ixrovio.live.player.state

import android.content.Context
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.util.base.NetworkUtils

class XyzPlayerStateManager(
    context: Context?,
    stateLayout: XyzPlayerStateLayout
) : LiveState, PlayerStateObserver, PlayerStateLoader {

    private var context: Context? = context
    private var stateLayout: XyzPlayerStateLayout? = stateLayout
    /**
     * Fixed copies of the constructor arguments, kept so registerListeners can restore the mutable
     * fields after unregisterListeners has nulled them.
     */
    private val boundContext: Context? = context
    private val boundLayout: XyzPlayerStateLayout = stateLayout

    private var listener: PlayerStateListener? = null

    companion object {

        fun create(context: Context?, stateLayout: XyzPlayerStateLayout): XyzPlayerStateManager {
            return XyzPlayerStateManager(context, stateLayout)
        }
    }

    @JvmField
    var playerStates: MutableList<BasePlayerState> = ArrayList()
    /**
     * Name of the last state switched to; starts empty.
     */
    private var currentState = ""

    /**
     * 网络状态监听
     */
    private val networkListener: NetWorkStatusUtil.NetWorkStatusListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
        override fun onNetStatusChange(isEnable: Boolean, networkCapabilities: NetworkCapabilities?) {
            // Only a validated network counts as connected; its transport picks WiFi or GPRS. An
            // enabled but unvalidated network goes to onNetworkAvailable, which does nothing.
            if (networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
            ) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    onWifi()
                    //点掉GPRS提示框
                    GprsTipToastHelper.getInstanceLazy().reset()
                } else {
                    onGprsState()
                }
            } else if (!isEnable) {
                onNetError()
            } else {
                onNetworkAvailable()
            }
        }
    }

    private val playerListener: IPlayerStateListener = object : IPlayerStateListener {
        override fun onPrepared() {
            onLoading()
        }

        override fun onStarted() {
            Log.e("PLAYER_STATE", "onIdle")
            onPlaying()
        }

        override fun onPaused() {
            TaskUtil.removeTask(errorTask)
            // Pausing cancels the timer and shows the preparing state directly rather than through
            // onPreparing, so no new 10-second timer is scheduled.
            switchState("onPreparingState")
        }

        override fun onCompleted() {
            onPlaying()
        }

        override fun onError(code: Int, msg: String) {
            onPlayerError(code, msg)
        }
    }

    @JvmField
    val errorTask = object : Runnable {
        override fun run() {
            switchState("onError")
        }
    }

    init {
        initStates()
    }

    /**
     * Rejects a null or empty name. Otherwise it removes every state with the same name and
     * appends the new one at the end.
     */
    override fun addState(playerState: BasePlayerState): Boolean {
        val stateName: String? = playerState.stateName
        if (stateName == null || stateName.length == 0) return false
        //去重
        val iterator: MutableIterator<BasePlayerState> = playerStates.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().stateName == playerState.stateName) {
                iterator.remove()
            }
        }
        playerStates.add(playerState)
        return true
    }

    override fun getCurrentState(): String {
        return currentState
    }

    /**
     * 获取开始播放的代理
     */
    fun getStartPlayDelegate(): XxqStartPlayDelegate? {
        return stateLayout?.startPlayDelegate
    }

    override fun createStateView(stateName: String): View? {
        var retView: View? = null
        // If several states share the name, each one inflates a view and the last one's view is
        // returned; with no match the result is null.
        playerStates.filter { it.stateName == stateName }.forEach {
            retView = it.inflateView(context, stateLayout)
        }
        return retView
    }

    fun registerListeners() {
        // Restores the layout and context first, so switches work again before any new network or
        // player callback arrives.
        stateLayout = boundLayout
        context = boundContext
        NetWorkStatusUtil.registerListener(networkListener)
        stateLayout?.superPlayer?.setPlayerStateListener(playerListener)
    }

    fun unregisterListeners() {
        NetWorkStatusUtil.unregisterListener(networkListener)
        stateLayout?.superPlayer?.removePlayerStateListener(playerListener)
        stateLayout = null
        context = null
    }

    override fun removeState(state: String?): Boolean {
        if (state == null || state.length == 0) return false
        var hasRemove = false
        val iterator: MutableIterator<BasePlayerState> = playerStates.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().stateName == state) {
                hasRemove = true
                iterator.remove()
            }
        }
        return hasRemove
    }

    override fun setStateListener(listener: PlayerStateListener?) {
        this.listener = listener
    }

    /**
     * Appends directly without addState's duplicate check, so calling it twice leaves two entries
     * for each name.
     */
    fun initStates() {
        playerStates.add(CorePreparingPlayerState())
        playerStates.add(CorePlayerGPRSState())
        playerStates.add(CorePlayerWifiState())
        playerStates.add(CorePlayerPlayingState())
        playerStates.add(CorePlayerLoadingState())
        playerStates.add(CorePlayerNetErrorState())
        playerStates.add(CorePlayerVideoErrorState())
    }

    override fun switchState(state: String) {
        Log.e("PLAYER_STATE", state)
        if (stateLayout == null || state.isEmpty()) return
        // The old state is cleared before the new one attaches and gets both names; currentState
        // is updated only at the end, so it still holds the previous name here.
        playerStates.firstOrNull { it.stateName == currentState }?.clearViews(currentState, state)
        // A new view is inflated on every switch, separate from whatever attach builds.
        listener?.onPlayerStateChanged(state, createStateView(state))
        playerStates.firstOrNull { it.stateName == state }?.apply {
            setStartDelegate(getStartPlayDelegate())
            attach(context, stateLayout, stateLayout?.superPlayer)
        }
        currentState = state
    }

    override fun onNetworkAvailable() {
    }

    override fun onWifi() {
        switchState("onWiFiState")
    }

    override fun onGprsState() {
        // Like onLoading and onPlaying, this cancels the preparing timeout; onWifi does not.
        TaskUtil.removeTask(errorTask)
        switchState("onGPRSState")
    }

    override fun onLoading() {
        TaskUtil.removeTask(errorTask)
        switchState("onLoading")
    }

    override fun onPlaying() {
        TaskUtil.removeTask(errorTask)
        switchState("onPlaying")
    }

    override fun onPreparing() {
        // 开始播放预设一个定时任务,10s内未被取消则自动切换到错误状态
        TaskUtil.postDelayedDirect(errorTask, 10000)
        switchState("onPreparingState")
    }

    override fun onPlayerError(code: Int, msg: String) {
        TaskUtil.removeTask(errorTask)
        Log.e(
            "PLAYER_STATE",
            "onErrorState: $code : ${NetworkUtils.isAvailable(EnvironmentService.getInstance().context)}:${
                NetworkUtils.getNetworkType(EnvironmentService.getInstance().context)
            }"
        )
        // 通过判断当前错误的时候是否网络可达来判断是否应该转网络错误的页面的逻辑
        if (NetworkUtils.isAvailable(EnvironmentService.getInstance().context)) {
            // The network is reachable, so the failure is treated as a playback error.
            switchState("onError")
        } else {
            onNetError()
        }
    }

    override fun onNetError() {
        TaskUtil.removeTask(errorTask)
        // 延迟1s后再次确认网络状态
        TaskUtil.postDelayedDirect({
            val checkHit = NetworkUtils.isAvailable(
                EnvironmentService.getInstance().context
            )
            val networkType = NetworkUtils.getNetworkType(EnvironmentService.getInstance().context)
            // If the network recovered within the second, nothing changes; for example
            // onPlayerError with no network calls onNetError, and one second later a still-missing
            // network switches to onNetError.
            if (!checkHit) {
                Log.e("PLAYER_STATE", "onNetErrorState: $checkHit:$networkType")
                switchState("onNetError")
            }
        }, 1000)
    }
}

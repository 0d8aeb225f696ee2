/*
 * Hosts a web-rendered game inside a FrameLayout. A SugGameRenderView is built at construction,
 * and built again on attach if the current one has no parent. Each bindContainerData or
 * refreshContainerData call adds a gameSize query, derived from gameArea, to the data's sugUrl and
 * loads or reloads it. The same calls attach or detach the shared GhostDormFakeWebHolder according
 * to isGhostDorm. While attached to a window, the view listens on the default EventBus to reload
 * the last stored data and report start results to the listener. A window turning visible arms a
 * one-shot holder reload on the next touch-down.
 */
package com.ixrovio.livecommon.game.xbox.sug

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.widget.IXBoxView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameViewListener
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XboxSugGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IXBoxView {

    private val logTag = "XboxSugGameView"
    /**
     * Set by both load paths; while it is null, the reload event does nothing and a successful
     * start reports isReloadGame as false.
     */
    private var containerData: XxqXboxContainerData? = null

    private var renderView: SugGameRenderView? = null
    private var viewListener: XboxGameViewListener? = null
    /** 上一次窗口可见性，用于识别"切回可见"事件 */
    private var lastVisibility = View.GONE

    /** 窗口由不可见变为可见时置 true，下一次按下时触发 reload */
    private var pendingRescue = false
    /**
     * Computed once at construction from screen metrics and reused for every URL, so later screen
     * changes are not reflected in gameSize.
     */
    private var gameArea = Rect(
        0,
        130,
        LuxScreenUtil.px2dp(LuxScreenUtil.getScreenWidth()),
        (LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(132f)).toInt(),
    )

    override fun setUid(uid: String?) {
        super.setUid(uid)
    }

    /**
     * 窗口重新可见后的第一次按下时重新加载假 WebView，触摸事件照常向下分发。
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN clears the flag, so the rest of the gesture does not reload again;
        // every event is still dispatched normally below.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN && pendingRescue) {
            pendingRescue = false
            LogUtil.info(logTag, "first touch after visible -> rescue reload")
            GhostDormFakeWebHolder.instance.reload()
        }
        return super.dispatchTouchEvent(event)
    }

    private fun initRenderView() {
        renderView = SugGameRenderView(context).also {
            // The cast requires the context to be a FragmentActivity; any other context throws
            // during construction.
            it.attachActivity(context as FragmentActivity)
        }

        renderView?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        setBackgroundColor(Color.parseColor("#FF181626"))

        addView(renderView)
    }

    /**
     * Encodes left_top_width_height, e.g. Rect(0, 130, 360, 1800) gives "0_130_360_1670".
     */
    private fun formatAreaKey(area: Rect): String {
        return "${area.left}_${area.top}_${area.width()}_${area.height()}"
    }

    /**
     * The separator depends on whether the parsed URL already has a query: "a/b" plus "x=1" gives
     * "a/b?x=1", while "a/b?k=2" gives "a/b?k=2&x=1". A null or empty URL yields "", and the query
     * is appended without encoding.
     */
    private fun appendQuery(gameUrl: String?, query: String?): String {
        if (gameUrl.isNullOrEmpty()) return ""
        val uri = Uri.parse(gameUrl)
        val sb = StringBuilder(gameUrl)
        if (TextUtils.isEmpty(uri.query)) {
            sb.append("?")
        } else {
            sb.append("&")
        }
        return sb.append(query).toString()
    }

    override fun bindContainerData(data: XxqXboxContainerData) {
        super.bindContainerData(data)
        loadGame(data)
    }

    private fun loadGame(data: XxqXboxContainerData) {
        // Posted, so the listener runs later on the UI queue, after this call has returned.
        this.post {
            viewListener?.onReselect(data.isReloadGame)
        }
        this.containerData = data
        val gameUrl = appendQuery(data.sugUrl, "gameSize=" + formatAreaKey(gameArea))
        LogUtil.debug(logTag, "loadGame gameUrl == $gameUrl")
        renderView?.loadUrl(gameUrl)
        bindGhostDormFakeWeb(data, "loadGame")
    }

    override fun refreshContainerData(data: XxqXboxContainerData) {
        // This mutates the caller's object, so later successful start-state events also report a
        // reload for this data.
        data.isReloadGame = true
        this.post {
            viewListener?.onReselect(data.isReloadGame)
        }
        this.containerData = data
        val gameUrl = appendQuery(data.sugUrl, "gameSize=" + formatAreaKey(gameArea))
        LogUtil.debug(logTag, "loadGame gameUrl == $gameUrl")
        renderView?.reloadUrl(gameUrl)
        bindGhostDormFakeWeb(data, "reSelectGame")
    }

    override fun setXboxViewListener(listener: XboxGameViewListener) {
        viewListener = listener
    }

    /**
     * Performs the same teardown as detaching from the window, but leaves the EventBus
     * registration in place.
     */
    override fun release() {
        renderView?.detach()
        renderView?.destroy()
        GhostDormFakeWebHolder.instance.detach2()
    }

    override fun start() {
        super.start()
    }

    override fun resume() {
        super.resume()
    }

    override fun stop() {
        super.stop()
    }

    override fun getGameState(): GameState {
        return super.getGameState()
    }

    override fun sendAction(action: String, data: String?) {
        super.sendAction(action, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard avoids registering twice, which EventBus rejects, when the view is attached
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The init block already built a render view, so this only rebuilds when the current one
        // has lost its parent.
        if (renderView?.parent == null) {
            initRenderView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        renderView?.detach()
        renderView?.destroy()
        GhostDormFakeWebHolder.instance.detach2()
    }

    override fun isUidValid(uid: String?): Boolean {
        return super.isUidValid(uid)
    }

    /**
     * 监听窗口可见性变化：窗口从非 VISIBLE 变为 VISIBLE 时，
     * 标记在下一次按下时重新加载。
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // lastVisibility starts as GONE, so the first VISIBLE report after construction also arms
        // the rescue.
        val previous = lastVisibility
        lastVisibility = visibility
        if (visibility == View.VISIBLE && previous != View.VISIBLE) {
            pendingRescue = true
            LogUtil.info(logTag, "onWindowVisibilityChanged VISIBLE (prev=$previous) -> arm first-touch rescue")
        }
    }



    init {
        // The hardware layer is on by default and is skipped only when the config key returns
        // false.
        if(ConfigService.getInstance().getBoolean("sugViewHardWare", true)){
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
        initRenderView()
    }

    /**
     * 根据 [data] 的 isGhostDorm 把 GhostDormFakeWebHolder 挂到本视图，否则将其卸载。
     *
     * - [reason] 用于日志区分触发点（首次加载 / 重新选游戏）
     */
    private fun bindGhostDormFakeWeb(data: XxqXboxContainerData, reason: String) {
        // Any failure is only logged, so game loading continues even if the holder cannot be
        // attached or detached.
        try {
            val isGhostDorm = data.isGhostDorm
            LogUtil.info(logTag, "bindGhostDormFakeWeb reason=$reason isGhostDorm=$isGhostDorm gameId=${data.gameId}")
            if (isGhostDorm) {
                GhostDormFakeWebHolder.instance.attach(context as? FragmentActivity, this)
            } else {
                GhostDormFakeWebHolder.instance.detach2()
            }
        } catch (e: Throwable) {
            LogUtil.e(logTag, "bindGhostDormFakeWeb($reason) fail ${e.message}")
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: SugGameReloadGameEvent) {
        // Recomputes the URL from the last bound data, so a reload uses the same sugUrl and
        // gameSize as the last load.
        containerData?.let {
            val gameUrl = appendQuery(it.sugUrl, "gameSize=" + formatAreaKey(gameArea))
            LogUtil.debug(logTag, "reload gameUrl == $gameUrl")
            renderView?.reloadUrl(gameUrl)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.SugGameStartStateEvent -> {
                // On success, the listener receives the stored reload flag; otherwise it receives
                // an empty message.
                if (booleanOrFalse(event.success)) {
                    viewListener?.onReselect(booleanOrFalse(containerData?.isReloadGame))
                } else {
                    viewListener?.onMessage("")
                }
            }
            is LiveEvent.SugSeatListChangeEvent ->{
                // Seat-list changes are passed to the page as a bridge event with an empty
                // payload.
                renderView?.sendBridgeEvent("h5_game_seat_status","")
            }
        }
    }
}

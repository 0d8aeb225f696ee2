/*
 * Shows a draggable floating live-room badge over an activity's content view and removes it when
 * another floating window or audio session is active. On construction, judgeFloatWindowExist
 * checks FloatWindowHelper and the running audio session. If neither is active,
 * ShowLiveFloatCallback registers this manager as a lifecycle observer and calls
 * requestLiveStreamInfo. That request fetches RoomInfo and replaces any existing float view with a
 * video or audio variant anchored at the bottom-right. It then installs a touch listener that
 * either drags the view within the clampX/clampY bounds or navigates to routePath on a tap, and
 * sends tracking events. The pointer fields are state shared by every touch event, and
 * destroyFloat unregisters the observer, clears subscriptions and releases the view.
 */
package com.ixrovio.live.pages.bx

import android.app.Activity
import android.util.ArrayMap
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.pages.api.LiveBiXinApi
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.abs

class BXLiveFloatViewManager(
    val activity: Activity,
    private val roomId: String,
    val routePath: String
) : LifecycleObserver {
    private val disposables = CompositeDisposable() // 管理Rx订阅生命周期

    private var floatView: IBXFloatView? = null
    /**
     * Pointer movement below this distance on both axes is ignored during a drag.
     */
    private val touchSlop: Float = ViewConfiguration.get(activity).scaledTouchSlop.toFloat()

    /**
     * lastRawX/lastRawY hold the pointer position last applied to the view, while
     * pressRawX/pressRawY hold the position at ACTION_DOWN; comparing the two on ACTION_UP tells a
     * tap from a drag.
     */
    private var lastRawX = 0.0
    private var lastRawY = 0.0
    private var pressRawX = 0.0
    private var pressRawY = 0.0

    private val screenWidth: Int = activity.resources.displayMetrics.widthPixels

    /**
     * Computed on the first read and cached, since any positive value is returned as is; the
     * getter casts floatView to View, so it must only be read once floatView is set.
     */
    private var usableHeight: Int = 0
        get() {
            if (field <= 0) {
                var height =
                    com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenHeight(activity) // 包含statusBar

                // 高度小于悬浮窗高度时，按机型补回状态栏高度
                val lessThanFloatViewHeight =
                    height < com.qmuiteam.qmui.util.QMUIDisplayHelper.getUsefulScreenHeight(floatView as View)
                if (lessThanFloatViewHeight) {
                    if (com.qmuiteam.qmui.util.QMUIDeviceHelper.isVivo() && com.qmuiteam.qmui.util.QMUIDisplayHelper.vivoNavigationGestureEnabled(
                            activity
                        )
                    ) {
                        height += com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(activity)
                    }
                    if (com.qmuiteam.qmui.util.QMUIDeviceHelper.isXiaomi() && com.qmuiteam.qmui.util.QMUIDisplayHelper.xiaomiNavigationGestureEnabled(
                            activity
                        )
                    ) {
                        height += com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(activity)
                    }
                }
                // Subtracting the status bar leaves the height below it, e.g. a 2400px screen with
                // an 80px status bar and no compensation gives 2320.
                height -= com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(activity)
                field = height
            }
            return field
        }

    // activity生命周期监听

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        destroyFloat()
    }

    /**
     * If another floating window or a streaming/chatroom session started while this activity was
     * away, this float is torn down.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        judgeFloatWindowExist {
            if (it) {
                destroyFloat()
            }
        }
    }


    /**
     * Keeps the view's left edge between 0 and screenWidth minus its width, e.g. screenWidth 1080
     * and width 200 give a right bound of 880, so 950 becomes 880 and -10 becomes 0.
     */
    private fun clampX(x: Float): Float {
        var dstX = x
        val leftBoundary = 0f
        val rightBoundary = screenWidth - (floatView as? View)?.width!!.toFloat()
        if (x > rightBoundary) {
            dstX = rightBoundary
        } else if (x <= leftBoundary) {
            dstX = leftBoundary
        }
        return dstX
    }

    /**
     * Same clamping vertically: the top edge stays between 0 and usableHeight minus the view's
     * height.
     */
    private fun clampY(y: Float): Float {
        var dstY = y
        val topBoundary = 0f
        val bottomBoundary = usableHeight - (floatView as? View)?.height!!.toFloat()
        if (y > bottomBoundary) {
            dstY = bottomBoundary
        } else if (y <= topBoundary) {
            dstY = topBoundary
        }
        return dstY
    }

    /**
     * Maps firstCategoryId to a roomType string, e.g. category 5 with a MULTI_SHOW scene gives
     * "4", 5 without any multi-link scene gives "3", and an unlisted category gives "0"; a null
     * model yields an empty map.
     */
    fun buildTrackParams(model: RoomInfo?): ArrayMap<String, String> {
        return model?.run {
            val map = ArrayMap<String, String>()
            map["type"] = "2"
            map["roomType"] = when (firstCategoryId) {
                3 -> 2
                4 -> 1
                77 -> 2
                5 -> if (hasMultiLinkScene(this)) 4 else 3
                else -> 0
            }.toString()
            map
        } ?: ArrayMap()
    }

    /**
     * True if sceneList contains any of the three multi-link scene names or the room reports a
     * face link; a null sceneList leaves all three scene flags false.
     */
    fun hasMultiLinkScene(roomInfo: RoomInfo): Boolean {
        var isMultilLinkRoom = false

        //三种多连麦之一
        var multiLink = false
        var multiLinkNine = false
        var multiLinkShow = false
        roomInfo.sceneList?.let {
            if (!it.isNullOrEmpty()) {
                multiLink = it.contains("MULTI_LINK")
                multiLinkNine = it.contains("MULTI_LINK_NINE")
                multiLinkShow = it.contains("MULTI_SHOW")
            }
        }

        // face link
        val hasFaceLink = roomInfo.faceLinkEnterInfo?.hasFaceLink ?: false
        isMultilLinkRoom = multiLink || multiLinkNine || multiLinkShow || hasFaceLink
        return isMultilLinkRoom
    }

    /**
     * Reports true as soon as FloatWindowHelper is showing or an xxq_stream session is running.
     * For a running chatroom session, the answer comes later through doAction's result, and a
     * result of 2 leaves the callback uncalled. Every other case reports false synchronously.
     */
    fun judgeFloatWindowExist(callBack: (Boolean) -> Unit) {
        // 悬浮窗已显示
        if (FloatWindowHelper.getInstanceLazy().isShowing) {
            callBack.invoke(true)
            return
        }

        val runningSession = AudioSessionManager.getInstance().runningSession
        // Only these two session types count; any other running session falls through to false.
        if (runningSession != null && (runningSession.sessionType == "xxq_stream" || runningSession.sessionType == "chatroom")) {
            if (runningSession.isRunning && runningSession is IAudioSessionV2) {
                if (runningSession.sessionType == "chatroom") {
                    runningSession.doAction(object : IAudioSessionActionResult {
                        override fun onResult(result: Int, msg: String?) {
                            if (result != 2) {
                                callBack.invoke(true)
                            }
                        }

                        override fun getActionType(): ActionType {
                            return ActionType.FLOATWINDOW_SHOW
                        }

                        override fun getActionName(): String {
                            return "chatroom"
                        }
                    })
                    return
                } else if (runningSession.sessionType == "xxq_stream") {
                    callBack.invoke(true)
                    return
                }

            }
        }
        callBack.invoke(false)
    }

    /**
     * The first argument becomes the view's x and the second its y.
     */
    private fun moveView(top: Float, bottom: Float) {
        floatView?.let { (it as? View)?.x = top }
        floatView?.let { (it as? View)?.y = bottom }
    }

    /**
     * Unregisters from the lifecycle first so onActivityResume cannot fire again, then cancels any
     * pending room-info request before releasing the view.
     */
    fun destroyFloat() {
        (activity as? LifecycleOwner)?.let {
            (activity as LifecycleOwner).lifecycle.removeObserver(this)
        }
        disposables.clear()
        floatView?.onDestroy()
    }

    /**
     * Runs after every property above is initialized, so the callback can safely reach disposables
     * and the touch fields through requestLiveStreamInfo.
     */
    init {
        judgeFloatWindowExist(ShowLiveFloatCallback(this))
    }

    fun requestLiveStreamInfo() {
        disposables.add(LiveBiXinApi.getLiveRoomInfo(roomId)
            .subscribeWith(object : XxqResultSubscriber<RoomInfo?>() {
                override fun onSuccesses(info: RoomInfo?) {
                    super.onSuccesses(info)
                    // A null room info tears the whole float down; a room that is not live just
                    // returns and leaves any current view untouched.
                    if (info == null) {
                        destroyFloat()
                        return
                    }
                    if (!info.isLiving) return

                    // Detaching and destroying the previous view keeps repeated requests from
                    // stacking badges on the content view.
                    floatView?.let {
                        // 移除已有的悬浮视图
                        CommonUtils.removeFromParent(it as? View)
                        it.onDestroy()
                    }

                    floatView = if (info.isLiveVideo) BXLiveFloatVideoView(activity)
                    else BXLiveFloatAudioView(activity)

                    val window = activity.window
                    val content = window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
                    // Video rooms size the view to its content, while audio rooms use a fixed 73dp
                    // square.
                    val floatParams =
                        if (info.isLiveVideo) FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        else FrameLayout.LayoutParams(
                            73.dp,
                            73.dp
                        )
                    //以右下角为基准
                    floatParams.setMargins(
                        0,
                        0,
                        LuxScreenUtil.dp2px(14f),
                        LuxScreenUtil.dp2px(158f)
                    )
                    // Combined with END|BOTTOM gravity, the right and bottom margins place the
                    // badge 14dp from the right edge and 158dp from the bottom.
                    floatParams.gravity = Gravity.END or Gravity.BOTTOM
                    (floatView as? View)?.let { floatView ->
                        content.addView(floatView, floatParams)
                        floatView.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                                event ?: return false
                                val newX: Float
                                val newY: Float
                                when (event.action) {
                                    MotionEvent.ACTION_DOWN -> {
                                        // Both the press point and the last applied point start at
                                        // the down position, so a press with no drag leaves them
                                        // equal.
                                        lastRawX = event.rawX.toDouble()
                                        lastRawY = event.rawY.toDouble()
                                        pressRawX = lastRawX
                                        pressRawY = lastRawY
                                        return true
                                    }

                                    MotionEvent.ACTION_UP -> {
                                        // Horizontal and vertical travel under 3px since the press
                                        // counts as a tap.
                                        if (abs(lastRawX - pressRawX) < 3 && abs(lastRawY - pressRawY) < 3) {

                                            // lastRawX/lastRawY only advance after a move past
                                            // touchSlop, so jitter under the slop still compares
                                            // equal to the press point and counts as a tap.
                                            ARouter.getInstance().build(routePath).navigation()

                                            YppTracker.trackClickWithParams(
                                                "ElementId-94B6CBH6", "PageId-GF5H8DAH",
                                                buildTrackParams(info)
                                            )
                                        }

                                        return true
                                    }

                                    MotionEvent.ACTION_MOVE -> {
                                        val deltaX = event.rawX - lastRawX
                                        val deltaY = event.rawY - lastRawY
                                        // Returning without updating lastRawX/lastRawY lets small
                                        // moves accumulate: with a slop of 24, moves of 10 and
                                        // then 20 pixels give a delta of 30 on the second event,
                                        // which is applied.
                                        if (abs(deltaX) < touchSlop
                                            && abs(deltaY) < touchSlop
                                        ) {
                                            return true
                                        }
                                        // The new position is the current view offset plus the raw
                                        // pointer delta, clamped so the badge stays on screen.
                                        newX = clampX((floatView.x + deltaX).toFloat())
                                        newY = clampY((floatView.y + deltaY).toFloat())
                                        moveView(newX, newY)
                                        // Reset only after a move is applied, so the next delta is
                                        // measured from where the view now is.
                                        lastRawX = event.rawX.toDouble()
                                        lastRawY = event.rawY.toDouble()
                                        return true
                                    }

                                    else -> {
                                        return true
                                    }
                                }
                            }
                        })
                    }

                    floatView?.let {
                        // The animation starts after the view is attached and its touch listener
                        // is set.
                        it.startAnim(info)
                    }

                    // Sent once per successful display, separately from the tap event.
                    YppTracker.trackClickWithParams(
                        "ElementId-EC6D8B98", "PageId-GF5H8DAH",
                        buildTrackParams(info)
                    )
                }
            }))
    }
}

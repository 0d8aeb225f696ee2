/*
 * Wraps an activity's root content in a vertically draggable container so the user can swipe up or
 * down to switch live rooms. attachToActivity takes the decor view's first child, places it inside
 * this layout as the drag target, and creates two VideoPlayView previews; attachVideoViews then
 * stacks one preview above that content and one below it, so dragging reveals them. Touches pass
 * through dispatchTouchEvent, which records the down point and any excluded-view hit, then
 * onInterceptTouchEvent, which drops horizontal gestures, then onTouchEvent, and finally into a
 * ViewDragHelper. The helper's inner callback clamps the drag, tracks slideDirection and
 * slideOffset, and on release settles the content back to the origin or one preview height away.
 * When the helper returns to idle with the offset at about half or more, the listener's onSwipe
 * receives a callback that detaches the previews; otherwise they are detached at once.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import androidx.customview.widget.ViewDragHelper
import com.ixrovio.live.utils.EventDebugUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

import io.reactivex.Flowable

import jp.wasabeef.glide.transformations.BlurTransformation

@SuppressLint("NewApi")
class SwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet,
    defStyle: Int = R.attr.live_SwipeLayoutStyle
) : FrameLayout(context, attrs, defStyle) {
    /**
     * 切到上一个房间的mivideoView
     */
    private var preVideoView: VideoPlayView? = null

    /**
     * 切到下一个房间的mivideoView
     */
    private var nextVideoView: VideoPlayView? = null

    /**
     * 上个房间liveRoomInfo
     */
    var preRoomInfo: SlideInfo.LiveRoomInfo? = null
        private set

    /**
     * 下个房间liveRoomInfo
     */
    var nextRoomInfo: SlideInfo.LiveRoomInfo? = null
        private set

    /**
     * 当前触摸事件是否在需要排除的view中
     */
    private var touchInExcludedView = false

    /**
     * 当前手势是否为横向滑动
     */
    private var isDragHorizontal = false
    /**
     * Set on ACTION_DOWN and reset to 0 on UP or CANCEL in dispatchTouchEvent;
     * onInterceptTouchEvent measures move distances from this point.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Used only as a flag: set to 0 once a move passes the slop, and reset to INVALID on each down
     * and at the end of each intercept pass.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Two thirds of the system slop, so a scaled slop of 24 px becomes 16 px; crossing it decides
     * whether a gesture counts as horizontal.
     */
    private val touchSlop: Int
    private val dragHelper: ViewDragHelper
    private var activity: Activity? = null
    /**
     * Blocks new drags only while the helper is idle; a drag or settle already in progress still
     * runs to its end.
     */
    private var banSwipe = false
    /**
     * When true, onViewReleased hands the switch to onSwipeConfirm instead of settling straight to
     * the next room.
     */
    private var confirm = false
    private var statusBarVisible = false
    private var contentView: View? = null
    private var insideView: View? = null
    /**
     * Drag distance as a fraction of half the content height, so top = -1000 on content 2000 px
     * tall gives 1.0; it is compared with scrollThreshold, with 0.2 for the no-room toast, and
     * with 0.49 when the helper goes idle.
     */
    private var slideOffset = 0f
    /**
     * contentLeft and contentTop mirror the last dragged position, so onLayout can keep the
     * content where the finger left it during a drag.
     */
    private var contentLeft = 0
    private var contentTop = 0

    private var firstEnter = false

    // 上滑或下拉,0-上滑，1-下滑
    private var slideDirection = 0

    private var swipeListener: SwipeListener? = null
    private var leftShadow: Drawable? = null
    private var rightShadow: Drawable? = null
    private var bottomShadow: Drawable? = null
    private var topShadow: Drawable? = null
    private var bottomShadowText: String? = null
    private var topShadowText: String? = null
    private var scrimColor = 0
    /**
     * Besides configuring the helper, these bits are returned as drag ranges by the callback, so
     * the vertical bits must be set for the helper to treat the content as vertically draggable.
     */
    private var edgeTrackingFlags = 0
    /**
     * True only while onLayout runs; requestLayout ignores calls in that window, so re-laying out
     * the content cannot loop back into another layout pass.
     */
    private var layoutInProgress = false
    private val tempRect = Rect()
    /**
     * Fraction of slideOffset a slow release must reach before it counts as a switch; valid range
     * is (0, 1) as enforced by setScrollThresHold.
     */
    private var scrollThreshold = DEFAULT_SCROLL_THRESHOLD

    /**
     * 需要过滤的view
     */
    private var excludedViewClasses = HashSet<Class<*>>()

    /**
     * 控制是否可以滑动
     */
    private var enableGesture = true

    /**
     * Background put on the activity's content view in attachToActivity; when it is 0, the default
     * room background drawable is used instead.
     */
    private val shadowBackgroundRes: Int
    private val switchArrowRes: Int
    private var clickAreaParameter: OnClickAreaParameter? = null

    /**
     * onSwipe fires once the settle ends past about half a screen, and its slideFinish argument
     * detaches the previews. onSwipeConfirm fires on release in confirm mode, and its action
     * slides the content the rest of the way.
     */
    interface SwipeListener {
        fun onSwipe(direction: Int, slideFinish: () -> Unit)
        fun onSwipeConfirm(direction: Int, onConfirmAction: () -> Unit)
    }

    interface OnClickAreaParameter


    init {
        val configuration = ViewConfiguration.get(context)
        // Integer math: 24 * 2 / 3 = 16.
        touchSlop = configuration.scaledTouchSlop * 2 / 3
        activePointerId = MotionEvent.INVALID_POINTER_ID
        // A sensitivity of 0.1 makes the helper's own slop ten times the system slop, so the
        // helper needs a long, deliberate vertical move before it captures.
        dragHelper = ViewDragHelper.create(this, 0.1f, ViewDragCallback())

        val defaultStyle = R.style.live_SwipeLayout
        val a: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.live_SwipeLayout,
            defStyle, defaultStyle
        )

        // The attribute is an index into edgeFlags: 0 left, 1 right, 2 bottom, 3 top, 4 all, 5
        // vertical; with no attribute set, index 0 gives EDGE_LEFT.
        val edgeFlag = a.getInt(R.styleable.live_SwipeLayout_live_edge_flag, 0)
        this.setEdgeTrackingEnabled(edgeFlags[edgeFlag])

        val shadowBottom = a.getResourceId(
            R.styleable.live_SwipeLayout_live_shadow_bottom,
            R.drawable.live_room_bg
        )
        val shadownTop = a.getResourceId(
            R.styleable.live_SwipeLayout_live_shadow_top,
            R.drawable.live_room_bg
        )
        shadowBackgroundRes = a.getResourceId(
            R.styleable.live_SwipeLayout_live_shadow_background,
            R.drawable.live_room_bg
        )

        val shadowBottomText = a.getResourceId(
            R.styleable.live_SwipeLayout_live_shadow_bottom_text,
            R.string.live_room_switch_up_tip
        )
        val shadowTopText = a.getResourceId(
            R.styleable.live_SwipeLayout_live_shadow_top_text,
            R.string.live_room_switch_down_tip
        )

        switchArrowRes = a.getResourceId(
            R.styleable.live_SwipeLayout_live_shadow_switch,
            R.drawable.live_switch_arrow
        )

        // The bottom shadow is registered before the top one; the text arguments are string
        // resources resolved inside addShadowFromRes.
        addShadowFromRes(shadowBottom, shadowBottomText, EDGE_BOTTOM)
        addShadowFromRes(shadownTop, shadowTopText, EDGE_TOP)
        a.recycle()
        // Sets the helper's private maximum fling velocity field through reflection to 2500 times
        // the screen density, e.g. 7500 px/s at density 3, which caps the yvel values
        // onViewReleased receives.
        ViewDragHelper::class.java.getDeclaredField("mMaxVelocity").apply { isAccessible = true }.setFloat(dragHelper, 2500 * resources.displayMetrics.density)
    }

    private fun setContentView(view: View?) {
        contentView = view
    }

    /**
     * Requires the content's measured height to be known, since both previews are sized to it; the
     * indexOfChild checks keep repeated calls from adding a preview twice.
     */
    fun attachVideoViews() {

        val child = getChildAt(0)
        if (child != null) {
            if (nextVideoView != null) {
                if (child is ViewGroup && child.indexOfChild(nextVideoView) == -1) {
                    child.removeView(nextVideoView)
                    child.addView(
                        nextVideoView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            child.measuredHeight
                        )
                    )
                    // The content grows to two screens so the next preview, appended after it,
                    // lies just below the visible area; e.g. measured height 2000 gives 4000.
                    child.layoutParams.height = child.measuredHeight * 2
                }
            }
            if (preVideoView != null) {
                if (child is ViewGroup && child.indexOfChild(preVideoView) == -1) {
                    child.removeView(preVideoView)
                    child.addView(
                        preVideoView, 0,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            child.measuredHeight
                        )
                    )
                    // Shifting the whole content up by one height, e.g. -2000, moves the newly
                    // inserted first child off screen above.
                    child.translationY = -child.measuredHeight.toFloat()
                }
            }
        }

    }

    /**
     * 删除需要过滤的view
     * @param clazz
     */
    fun removeExcludedViewClass(clazz: Class<*>) {
        excludedViewClasses.remove(clazz)
    }


    /**
     * Undoes attachVideoViews: it recycles both players, detaches them, restores the content to
     * MATCH_PARENT height and clears the upward shift, so the next drag starts from a clean
     * single-screen layout.
     */
    fun removeVideoViews() {
        nextVideoView?.recyclePlayer()
        preVideoView?.recyclePlayer()
        val child = getChildAt(0)
        if (child != null) {
            LogUtil.debug("[XYZPlayMainComponent][SwipeLayout] removeVideoView ")
            if (child is ViewGroup) {
                child.removeView(nextVideoView)
                child.removeView(preVideoView)
                child.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                child.translationY = 0.0f
            }

        }
    }

    /**
     * Slides to the next room in code, with no touch, using the same preparation that
     * tryCaptureView does at the start of a drag.
     */
    fun openContent() {
        attachVideoViewsWhenMeasured()
        nextVideoView?.pauseVideo()
        preVideoView?.initVideoView(canPlayMusic = true)
        // Posting to the preview delays the slide until after it has been attached and measured,
        // so its height can set the slide distance.
        nextVideoView?.post {
            if (ActivityUtils.isActivityDestroyed(context)) {

            } else {
                nextVideoView?.updatePlayMode()


                // Falls back to the content height, or 0 when there is no content, if the preview
                // has not been laid out yet; a laid-out preview's height wins.
                var finalY = contentView?.height.intOrZero()

                nextVideoView?.let {
                    if (it.height > 0) {
                        finalY = it.height
                    }
                }
                dragHelper.smoothSlideViewTo(
                    contentView!!, 0,
                    -finalY
                )
            }
        }
    }

    /**
     * 根据资源id添加遮罩
     *
     * @param resId     遮罩资源id
     * @param edgeFlags 遮罩位置
     */
    fun addShadowFromRes(resId: Int, resTextId: Int, edgeFlags: Int) {
        // Resolves both resources right away, so an invalid id throws here rather than at draw
        // time.
        setShadow(resources.getDrawable(resId), resources.getString(resTextId), edgeFlags)
    }

    /**
     * Only the first matching bit is used, checked in the order left, right, bottom, top, so a
     * combined flag such as EDGE_VERTICAL (12) sets only the bottom shadow; only the bottom and
     * top slots keep the text.
     */
    fun setShadow(shadow: Drawable?, shadowText: String?, edgeFlags: Int) {
        if (edgeFlags and EDGE_LEFT != 0) {
            leftShadow = shadow
        } else if (edgeFlags and EDGE_RIGHT != 0) {
            rightShadow = shadow
        } else if (edgeFlags and EDGE_BOTTOM != 0) {
            bottomShadow = shadow
            bottomShadowText = shadowText
        } else if (edgeFlags and EDGE_TOP != 0) {
            topShadow = shadow
            topShadowText = shadowText
        }
        invalidate()
    }

    /**
     * 用来禁掉所有事件
     *
     * @param isBanSwipe
     */
    fun setBanSwipe(isBanSwipe: Boolean, priority: Int) {

        Log.d("SwipeLayout", "isBanSwipe: $isBanSwipe, priority: $priority")
        banSwipe = isBanSwipe
    }

    /**
     * A null room in either direction makes that swipe show a toast and snap back in both
     * onViewPositionChanged and onViewReleased.
     */
    fun setRoomInfos(preRoomInfo: SlideInfo.LiveRoomInfo?, nextRoomInfo: SlideInfo.LiveRoomInfo?) {
        this.preRoomInfo = preRoomInfo
        this.nextRoomInfo = nextRoomInfo

        preVideoView?.bindLiveRoomInfo(preRoomInfo)
        nextVideoView?.bindLiveRoomInfo(nextRoomInfo)
    }

    /**
     * Each non-empty URL is passed to loadBlurredDrawable; null or empty URLs are skipped.
     */
    fun preloadBackgrounds(topUrl: String?, bottomUrl: String?) {
        if (!TextUtils.isEmpty(topUrl)) {
            loadBlurredDrawable(topUrl!!)
        }
        if (!TextUtils.isEmpty(bottomUrl)) {
            loadBlurredDrawable(bottomUrl!!)
        }

    }

    /**
     * Drives the helper's settle animation frame by frame; passing true defers the idle state
     * callback to a posted runnable instead of firing it inside this draw pass.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            LogUtil.debug("[SwipeLayout]computeScroll ... invalidate")
            invalidate()
        }
    }

    /**
     * 记录按下的位置以及是否落在需要过滤的view中
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before onInterceptTouchEvent for the same event, so the excluded-view flag and down
        // point are ready when interception is decided.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchInExcludedView = isTouchInExcludedView(this, ev.x, ev.y)
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchInExcludedView = false
                downX = 0F
                downY = 0F
            }
        }
        // Any exception from child dispatch is swallowed and reported as unhandled.
        return try {
            EventDebugUtil.passThrough(super.dispatchTouchEvent(ev))
        } catch (e: Exception) {
            false
        }

    }

    /**
     * 捕获绘制子view时抛出的异常
     *
     * @param canvas
     * @param child
     * @param drawingTime
     * @return
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        return try {
            super.drawChild(canvas, child, drawingTime)
        } catch (ex: Throwable) {
            com.velvatra.util.log.LogUtil.error("SwipeLayout", "捕获崩溃", ex)
            false
        }

    }

    /**
     * When pulled down (direction 1) the upper preview is the one being revealed; otherwise the
     * lower one is.
     */
    fun getCurrentVideoPlayView(): VideoPlayView? {
        return if (slideDirection == 1) {
            preVideoView
        } else {
            nextVideoView
        }
    }

    /**
     * 按下时落在excludedViews中不拦截，横向滑动不拦截，其余交给dragHelper判断
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragHorizontal = false
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // A gesture that starts on an excluded view is never intercepted, which leaves its
                // children free to handle it.
                if (touchInExcludedView) {
                    return false
                }
            }
        }
        // Once a gesture is judged horizontal, every later event of it returns here, until the
        // next ACTION_DOWN clears the flag.
        if (isDragHorizontal) {
            return false
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            val xDiff = Math.abs(event.x - downX)
            val yDiff = Math.abs(event.y - downY)
            // Example: with a slop of 16, a move of dx = 20 and dy = 5 marks the gesture
            // horizontal and hands it to the children; dx = 5 and dy = 20 falls through to the
            // helper.
            if ((xDiff > touchSlop || yDiff > touchSlop) && activePointerId == MotionEvent.INVALID_POINTER_ID) {
                activePointerId = 0
                if (xDiff > yDiff) {
                    isDragHorizontal = true
                    return false
                }
                isDragHorizontal = false
            }
        }
        isDragHorizontal = false
        activePointerId = MotionEvent.INVALID_POINTER_ID
        return EventDebugUtil.passThrough(
            run {
                // banSwipe and a disabled gesture only block interception while the helper is
                // idle, so a settle already running is still fed events.
                if (!banSwipe || dragHelper.getViewDragState() != STATE_IDLE) {
                    if (enableGesture || dragHelper.getViewDragState() != STATE_IDLE) {
                        try {
                            dragHelper.shouldInterceptTouchEvent(event)
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            false
                        }
                    } else {
                        return false
                    }
                } else {
                    false
                }

            }
        )
    }


    /**
     * Only contentView is positioned here; other children keep whatever layout they last had.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutInProgress = true
        val contentView = contentView
        contentView?.let {
            contentLeft = 0
            // When idle the content snaps back to top 0; during a drag it stays at contentTop and
            // its bottom is extended by the lower preview's height, so a layout pass mid-drag does
            // not make it jump.
            if (dragHelper.getViewDragState() == STATE_IDLE) {
                contentTop = 0
                contentView.layout(
                    contentLeft, contentTop,
                    contentLeft + contentView.measuredWidth,
                    contentTop + contentView.measuredHeight
                )
            } else {
                contentView.layout(
                    contentLeft, contentTop,
                    contentLeft + contentView.measuredWidth,
                    contentTop + contentView.measuredHeight + if (nextVideoView == null) 0 else nextVideoView!!.height
                )
            }
        }

        layoutInProgress = false
    }

    /**
     * 把触摸事件交给dragHelper处理
     *
     * @param event
     * @return
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both blocks apply only when the helper is idle, so a drag in progress always finishes.
        if (banSwipe && dragHelper.getViewDragState() == STATE_IDLE) {
            return EventDebugUtil.passThrough(false)
        }
        if (!enableGesture && dragHelper.getViewDragState() == STATE_IDLE) {
            return false
        }
        try {
            // Exceptions from the helper, such as bad pointer indexes, end handling for this event
            // without crashing.
            dragHelper.processTouchEvent(event)
        } catch (e: Throwable) {
            return false
        }
        return EventDebugUtil.passThrough(true)
    }

    /**
     * Layout requests raised while onLayout positions the content are dropped; all others go
     * through.
     */
    override fun requestLayout() {
        if (!layoutInProgress) {
            super.requestLayout()
        }
    }


    /**
     * 为true时松手后先回调onSwipeConfirm，由确认动作完成切换
     */
    fun setConfirm(isConfirm: Boolean) {
        this.confirm = isConfirm
    }

    fun setEdgeTrackingEnabled(edgeFlags: Int) {
        edgeTrackingFlags = edgeFlags
        dragHelper.setEdgeTrackingEnabled(edgeFlags)
    }

    /**
     * true:可以手势滑动，false：不可滑动 默认为true
     */
    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    /**
     * 是否是第一次进入直播间，若是则展示上滑提示
     */
    fun setFirstEnter(p: Boolean) {
        this.firstEnter = p
    }

    fun setInsideView(view: View?) {
        insideView = view
    }

    fun setOnClickAreaParameter(clickAreaParameter: OnClickAreaParameter?) {
        this.clickAreaParameter = clickAreaParameter
    }

    fun setScrimColor(color: Int) {
        scrimColor = color
        invalidate()
    }

    /**
     * 滑动阈值，取值范围(0, 1.0)，默认0.18
     */
    fun setScrollThresHold(threshold: Float) {
        // Both ends are excluded: 0 and 1.0 throw, while 0.18 is accepted.
        if (threshold >= 1.0f || threshold <= 0) {
            throw IllegalArgumentException("Threshold value should be between 0 and 1.0")
        }
        scrollThreshold = threshold
    }

    fun setStatusBarVisible(isStatusBarVisible: Boolean) {
        statusBarVisible = isStatusBarVisible
    }

    @Deprecated("use {@link #addSwipeListener} instead")
    fun setSwipeListener(listener: SwipeListener?) {
        setListener(listener)
    }

    fun setListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun addExcludedViewClass(clazz: Class<*>) {
        excludedViewClasses.add(clazz)
    }

    /**
     * 用于测量后，绑定两个videoView
     */
    fun attachVideoViewsWhenMeasured() {
        // When the content has not been measured yet, attaching is posted so it runs after the
        // next layout pass; with no child nothing happens.
        getChildAt(0)?.apply {
            if (measuredHeight != 0) {
                attachVideoViews()
            } else {
                post {
                    attachVideoViews()
                }
            }

        }
    }


    /**
     * 初始化组件
     *
     * @param activity
     */
    fun attachToActivity(activity: Activity) {
        this.activity = activity
        val a = activity.theme.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.windowBackground
            )
        )
        a.recycle()
        val decor = activity.window.decorView as ViewGroup
        val child = decor.getChildAt(0) ?: return
        // Gives the content an opaque background so it covers the previews behind and beside it
        // while it moves.
        if (shadowBackgroundRes != 0) {
            child.setBackgroundResource(shadowBackgroundRes)
        } else {
            child.setBackgroundResource(R.drawable.live_room_bg)
        }
        // Detaching first is required because a view can have only one parent before addView at
        // the end.
        decor.removeView(child)

        nextVideoView = VideoPlayView(activity)
        preVideoView = VideoPlayView(activity)

        val tv = TextView(activity)
        tv.setTextColor(Color.parseColor("#66FFFFFF"))
        tv.setTextSize(12f)
        tv.text = "下拉结识新朋友吧"
        tv.gravity = Gravity.CENTER
        tv.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 100f))

        // The arrow resource must be a BitmapDrawable; any other drawable type makes this cast
        // throw.
        val bmpDrawable = resources.getDrawable(switchArrowRes) as BitmapDrawable

        val showIv = ImageView(activity)
        val params = ViewGroup.LayoutParams(
            ScreenUtil.dp2px(context, 10f),
            ScreenUtil.dp2px(
                context,
                10f
            )
        )
        showIv.layoutParams = params
        showIv.background = bmpDrawable

        val tv2 = TextView(activity)
        tv2.setTextColor(Color.parseColor("#66FFFFFF"))
        tv2.setTextSize(12f)
        tv2.text = "上滑结识新朋友吧"
        tv2.gravity = Gravity.CENTER
        tv2.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 100f))

        // The second arrow is the same bitmap turned 180 degrees, so it points the opposite way.
        val matrix = Matrix()
        matrix.postRotate(180.0f)

        val rotateBMP =
            Bitmap.createBitmap(
                bmpDrawable.bitmap,
                0,
                0,
                bmpDrawable.bitmap.width,
                bmpDrawable.bitmap.height,
                matrix,
                true
            )

        val showIv2 = ImageView(activity)
        showIv2.layoutParams = params
        showIv2.setImageBitmap(rotateBMP)

        // The order matters: the content becomes this layout's only child and drag target, then
        // this layout takes the content's old place in the decor.
        addView(child)
        setContentView(child)
        decor.addView(this)

        // The hint views go straight into the decor, above this layout, and are not removed here;
        // ObjectAnimator defaults to 300 ms when no duration is set.
        if (firstEnter) {
            decor.addView(tv)
            decor.addView(showIv)
            decor.addView(tv2)
            decor.addView(showIv2)

            val animatorForm = ObjectAnimator.ofFloat(
                showIv2, "translationY", 0f,
                getAvailableHeight(activity).toFloat() + ScreenUtil.dp2px(context, 50f).toFloat()
            )
            animatorForm.start()

            val animatorAngle = ObjectAnimator.ofFloat(
                showIv2, "translationX", 0f,
                ScreenUtil.getScreenWidth(context) / 2f
            )
            animatorAngle.start()


            // top here is this SwipeLayout's own top edge; the text slides in from 80 dp above it
            // over 1900 ms, and from 2500 ms it slides back out over 800 ms.
            ObjectAnimator.ofFloat(
                tv, "translationY",
                -ScreenUtil.dp2px(context, 80f).toFloat(),
                top.toFloat()
            ).setDuration(1900).start()

            val animatorTv = ObjectAnimator.ofFloat(
                tv, "translationY",
                top.toFloat(),
                -ScreenUtil.dp2px(context, 80f).toFloat()
            ).setDuration(800)
            animatorTv.startDelay = 2500
            animatorTv.start()

            // The first arrow moves to the horizontal middle of the screen and bobs down 80 dp and
            // back up, using the same timing as the top text.
            ObjectAnimator.ofFloat(showIv, "translationX", 0f, ScreenUtil.getScreenWidth(context) / 2f).start()
            ObjectAnimator.ofFloat(
                showIv,
                "translationY",
                -ScreenUtil.dp2px(context, 15f).toFloat(),
                ScreenUtil.dp2px(context, 65f).toFloat()
            )
                .setDuration(1900).start()

            val animatorForm1 = ObjectAnimator.ofFloat(
                showIv,
                "translationY",
                ScreenUtil.dp2px(context, 65f).toFloat(),
                -ScreenUtil.dp2px(context, 15f).toFloat()
            )
                .setDuration(800)
            animatorForm1.startDelay = 2500
            animatorForm1.start()

            // With a single value, the animator runs from the view's current translation to just
            // below the available height, which hides the bottom text at first.
            val animatorSed = ObjectAnimator.ofFloat(
                tv2, "translationY",
                getAvailableHeight(activity).toFloat() + ScreenUtil.dp2px(context, 10f).toFloat()
            )
            animatorSed.start()

            // Timeline for the bottom text: at 3200 ms it rises to 80 dp above the bottom over
            // 2000 ms, and at 5800 ms it drops 30 dp below the bottom over 800 ms.
            val animatorTo = ObjectAnimator.ofFloat(
                tv2,
                "translationY",
                getAvailableHeight(activity).toFloat() + ScreenUtil.dp2px(context, 10f).toFloat(),
                getAvailableHeight(activity).toFloat() - ScreenUtil.dp2px(context, 80f).toFloat()
            )
                .setDuration(2000)
            animatorTo.startDelay = 3200
            animatorTo.start()

            val animatorThr = ObjectAnimator.ofFloat(
                tv2,
                "translationY",
                getAvailableHeight(activity).toFloat() - ScreenUtil.dp2px(context, 80f).toFloat(),
                getAvailableHeight(activity).toFloat() + ScreenUtil.dp2px(context, 30f).toFloat()
            )
                .setDuration(800)
            animatorThr.startDelay = 5800
            animatorThr.start()


            Log.d(
                "333333333",
                "getBottom:" + ScreenUtil.getScreenHeight(activity) + ",ddd:" + ScreenUtil.dp2px(context, 650f)
            )



            // The rotated arrow follows the bottom text, rising to 50 dp above the bottom and
            // leaving at the same delays.
            val animatorLow = ObjectAnimator.ofFloat(
                showIv2,
                "translationY",
                getAvailableHeight(activity).toFloat() + ScreenUtil.dp2px(context, 30f).toFloat(),
                getAvailableHeight(activity).toFloat() - ScreenUtil.dp2px(context, 50f).toFloat()
            )
                .setDuration(2000)
            animatorLow.startDelay = 3200
            animatorLow.start()

            val animatorFiv = ObjectAnimator.ofFloat(
                showIv2,
                "translationY",
                getAvailableHeight(activity).toFloat() - ScreenUtil.dp2px(context, 50f).toFloat(),
                getAvailableHeight(activity).toFloat() + ScreenUtil.dp2px(context, 50f).toFloat()
            )
                .setDuration(800)
            animatorFiv.startDelay = 5800
            animatorFiv.start()

        }


    }

    /**
     * Screen height taken from the stored activity minus the status bar height for the given
     * context, both as reported by DisplayHelper.
     */
    fun getAvailableHeight(context: Context?): Int {
        return DisplayHelper.getScreenHeight(activity) -
                DisplayHelper.getStatusBarHeight(context)
    }

    /**
     * 判断触摸事件是否在需要处理的view中
     *
     * @param view
     * @param x
     * @param y
     * @return true:在excluded_viewsP中， false:不在excluded_views中
     */
    fun isTouchInExcludedView(view: ViewGroup, x: Float, y: Float): Boolean {
        // Walks the tree depth-first; only ViewGroup children are checked and descended into, so a
        // plain View class in the set never matches. x and y are compared directly with each
        // candidate's on-screen bounds.
        var inViews = false
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                if (excludedViewClasses.contains(child.javaClass) && isPointInView(
                        child,
                        x,
                        y
                    )
                    && child.visibility == View.VISIBLE
                ) {
                    // A visible match returns at once; a hidden one is skipped, but its
                    // descendants are still searched.
                    return true
                }
                val returnValue = isTouchInExcludedView(child, x, y)
                inViews = inViews or returnValue
            }
        }
        return inViews
    }

    /**
     * 判断点是否落在view的屏幕区域内
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    fun isPointInView(view: View, x: Float, y: Float): Boolean {
        // Bounds include their edges and use the measured size, so a 100 px view at screen x 50
        // matches x from 50 through 150.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return (y >= top && y <= bottom
                && x >= left && x <= right)
    }

    inner class ViewDragCallback : ViewDragHelper.Callback() {
        /**
         * Set when the offset is below scrollThreshold and cleared when a drag pushes the offset
         * past it.
         */
        var thresholdReached = false

        /**
         * @param child 当前要操作的View
         * @param top   绝对top位置
         * @param dy    移动的距离，与上一次状态的top位置的差值
         * @return
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Upward (negative top) is kept within [-limit, 0] and downward within [0, limit],
            // where limit is a preview's height or half the child height if that preview is not
            // laid out; e.g. a preview 2000 px tall clamps top = -2500 to -2000.
            var finalTop = 0
            if (top < 0) {
                slideDirection = 0
                finalTop =
                    Math.min(
                        0,
                        Math.max(
                            top,
                            -(if (preVideoView != null) (if (preVideoView!!.height <= 0) child.height / 2 else preVideoView!!.height) else child.height / 2)
                        )
                    )
            } else {
                slideDirection = 1
                finalTop =
                    Math.min(
                        if (nextVideoView != null) (if (nextVideoView!!.height <= 0) child.height / 2 else nextVideoView!!.height) else child.height / 2,
                        Math.max(top, 0)
                    )
            }

            return finalTop
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // The content never moves sideways.
            return 0
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A nonzero range lets the helper check slop on that axis; the horizontal bits only
            // allow the check, since the horizontal clamp always returns 0.
            return edgeTrackingFlags and (EDGE_LEFT or EDGE_RIGHT)
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return edgeTrackingFlags and (EDGE_BOTTOM or EDGE_TOP)
        }

        override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
            // A touch starting at the top edge cancels capture; this fires only when edge tracking
            // includes the top.
            if (edgeFlags and EDGE_TOP != 0) {
                dragHelper.cancel()
            }
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
            LogUtil.debug("[XYZPlayMainComponent][SwipeLayout] onViewDragStateChanged " + state + " ")

            var statusChanged = false
            // 0.49 stands for about half of half the content height; reaching it at idle means the
            // content settled away, so the listener switches rooms and is handed the preview
            // cleanup.
            if (swipeListener != null && state == STATE_IDLE && slideOffset >= 0.49) {
                statusChanged = true
                slideOffset = 0f
                swipeListener?.onSwipe(slideDirection) {
                    removeVideoViews()
                }
            }
            // When no switch happened, reaching idle detaches the previews immediately, so a drag
            // that snapped back leaves no extra views behind.
            if (!statusChanged) {
                if (state == STATE_IDLE) {
                    removeVideoViews()
                }
            }
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            Log.d(
                "SwipeLayout",
                ("top:" +
                        top +
                        ",dx:" +
                        dx +
                        ",dy:" +
                        dy +
                        " contentViewHeight: " +
                        contentView?.height +
                        "  layoutParams.height:" +
                        contentView?.layoutParams?.height)
            )



            if (top < 0) {
                slideDirection = 0
                // Example: top = -600 with content 2000 px tall gives 600 / 1000 = 0.6; the
                // integer halving happens before the float division.
                slideOffset = Math.abs(top.toFloat() / (contentView!!.height / 2))
                // Play mode changes only while the finger is dragging, not during a settle.
                if (dragHelper.getViewDragState() == STATE_DRAGGING) {
                    nextVideoView?.updatePlayMode()
                }
            } else {

                slideDirection = 1
                slideOffset = Math.abs(top.toFloat() / (contentView!!.height / 2))
                if (dragHelper.getViewDragState() == STATE_DRAGGING) {
                    preVideoView?.updatePlayMode(second = true)
                }
            }


            contentLeft = left
            contentTop = top
            invalidate()

            // The flag is set whenever the drag drops back under the threshold, and cleared below
            // when a drag with a listener crosses it again.
            if (slideOffset < scrollThreshold && !thresholdReached) {
                thresholdReached = true
            }
            if (swipeListener != null && dragHelper.getViewDragState() == STATE_DRAGGING &&
                slideOffset >= scrollThreshold && thresholdReached
            ) {
                thresholdReached = false
            }

            // With no room in the drag direction, 20% of the way in, the toast shows and the
            // content snaps back; since settleToOrigin cancels the drag, the helper stops
            // reporting STATE_DRAGGING, so the toast is not repeated on the following moves.
            if (slideDirection == 0) {
                if (nextRoomInfo == null) {
                    if (slideOffset >= 0.2f && dragHelper.getViewDragState() == STATE_DRAGGING) {
                        ToastUtil.showToast("暂无更多直播间")
                        settleToOrigin()
                    }
                }
            }
            if (slideDirection == 1) {
                if (preRoomInfo == null) {
                    if (slideOffset >= 0.2F && dragHelper.getViewDragState() == STATE_DRAGGING) {
                        ToastUtil.showToast("暂无更多历史直播")
                        settleToOrigin()
                    }
                }


            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            LogUtil.debugTag(
                "SwipeLayout",
                "[SwipeLayout] onViewReleased  " + releasedChild + "   width: " + releasedChild.width + "  height: " + releasedChild.height
            )

            var finalTop = 0


            // Half the child height is the fallback slide distance; a laid-out preview's height
            // replaces it below.
            var finalY = releasedChild.height / 2


            if (slideDirection == 0) {
                if (preVideoView != null) {
                    if (preVideoView!!.height > 0) {
                        finalY = preVideoView!!.height
                    }
                }

                // In confirm mode finalTop stays 0 here; the listener's action decides whether to
                // slide the content away or show the no-room toast.
                if (confirm) {
                    if (yvel < 0 || yvel == 0f && slideOffset >= scrollThreshold) {
                        swipeListener?.onSwipeConfirm(slideDirection) {
                            if (nextRoomInfo == null) {
                                ToastUtil.showToast("暂无更多直播间")
                                finalTop = 0
                            } else {
                                dragHelper.smoothSlideViewTo(contentView!!, 0, -finalY)
                                invalidate()
                            }
                        }
                    }


                } else {
                    // Negative yvel is an upward fling; a release with no velocity counts only
                    // past scrollThreshold. E.g. at threshold 0.18 and offset 0.25 the content
                    // settles at -finalY, but at offset 0.1 it returns to 0.
                    finalTop = if (yvel < 0 || (yvel == 0f && slideOffset >= scrollThreshold)) {
                        -finalY
                    } else {
                        0
                    }
                    if (nextRoomInfo == null) {
                        ToastUtil.showToast("暂无更多直播间")
                        finalTop = 0
                    }
                }
            } else {

                // Mirror of the upward case: a downward fling, or a slow release past the
                // threshold, settles at +finalY unless there is no earlier room.
                if (nextVideoView != null) {
                    if (nextVideoView!!.height > 0) {
                        finalY = nextVideoView!!.height
                    }
                }
                if (confirm) {
                    if (yvel > 0 || yvel == 0f && slideOffset >= scrollThreshold) {
                        swipeListener?.onSwipeConfirm(slideDirection) {
                            if (preRoomInfo == null) {
                                ToastUtil.showToast("暂无更多历史直播")
                                finalTop = 0
                            } else {
                                dragHelper.smoothSlideViewTo(contentView!!, 0, finalY)
                                invalidate()
                            }
                        }
                    }
                } else {
                    finalTop = if (yvel > 0 || (yvel == 0f && slideOffset >= scrollThreshold)) {
                        finalY
                    } else {
                        0
                    }
                    if (preRoomInfo == null) {
                        ToastUtil.showToast("暂无更多历史直播")
                        finalTop = 0
                    }
                }
            }
            // settleCapturedViewAt is valid only inside this release callback; computeScroll then
            // drives the animation to finalTop.
            dragHelper.settleCapturedViewAt(0, finalTop)
            invalidate()
        }


        /**
         * Every child may be captured; the previews are attached before the drag moves, and the
         * lower one is paused while the upper one is prepared.
         */
        override fun tryCaptureView(view: View, pointerId: Int): Boolean {
            LogUtil.debugTag(
                "SwipeLayout",
                "[SwipeLayout] tryCaptureView  " + view + " width: " + view.width + "  height: " + view.height
            )

            attachVideoViewsWhenMeasured()

            nextVideoView?.pauseVideo()
            preVideoView?.initVideoView(canPlayMusic = true)
            return true
        }

        // 取消拖动并滑回原位
        fun settleToOrigin() {
            dragHelper.cancel()
            dragHelper.smoothSlideViewTo(contentView!!, left, 0)
            invalidate()
        }


    }

    /**
     * The edge values match ViewDragHelper's EDGE_* constants and the states match its STATE_IDLE
     * and STATE_DRAGGING, so they are passed to and compared with the helper directly.
     */
    companion object {
        private const val EDGE_LEFT = 1
        private const val EDGE_RIGHT = 2
        private const val EDGE_BOTTOM = 8
        private const val EDGE_TOP = 4
        private const val EDGE_ALL = EDGE_LEFT or EDGE_RIGHT or EDGE_TOP or EDGE_BOTTOM
        private const val EDGE_VERTICAL = EDGE_BOTTOM or EDGE_TOP
        private const val STATE_IDLE = 0
        private const val STATE_DRAGGING = 1
        /**
         * Order matches the index stored in the XML edge-flag attribute that init reads.
         */
        private val edgeFlags = intArrayOf(
            EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, EDGE_TOP,
            EDGE_ALL, EDGE_VERTICAL
        )
        private const val DEFAULT_SCROLL_THRESHOLD = 0.18f

        /**
         * 加载高斯模糊背景
         *
         * @param url
         * @return
         */
        fun loadBlurredDrawable(url: String): Flowable<Drawable> {
            val options: BlurTransformation =
                BlurTransformation(25, 2)
            val cropTransformation: CenterCrop =
                CenterCrop()
            val multiTransform: MultiTransformation<Bitmap> =
                MultiTransformation(options, cropTransformation)
            val drawable: Flowable<Drawable> = ImageLoaderNew.loadDrawableWithRequest(
                url,
                { request ->
                    request.override(
                        LuxScreenUtil.getScreenWidth(),
                        LuxScreenUtil.getScreenHeight()
                    )
                    request.transform(multiTransform)
                },
                false
            )
            return drawable
        }
    }
}

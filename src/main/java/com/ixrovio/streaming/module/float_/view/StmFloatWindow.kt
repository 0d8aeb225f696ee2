/*
 * A draggable overlay window that shows a cover avatar and a live or PK status label. The init
 * block inflates and binds the views, sets the move zone, builds the layout params and adds itself
 * to the WindowManager. It then plays fade-in and shrink animations. Each touch gesture brightens
 * the window once. On release or cancel, it animates to the left or right screen edge while
 * dimming. hide() stores the current x and y in savedX and savedY. A later configureLayoutParams
 * call places the window back at that spot instead of the default one.
 */
package com.ixrovio.streaming.module.float_.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.ixrovio.live.liveroom.common.floatwindow.DragFloatWindow
import com.ixrovio.streaming.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView

/**
 * PIP 浮窗
 *
 * 组件：背景 View + 头像 + 状态文字
 * 交互：拖动、边缘吸附、变暗/提亮
 */
class StmFloatWindow(
    context: Context,
    isPK: Boolean,
    curCover: String,
) : DragFloatWindow<View>(context) {

    // ── 回调 ──
    interface OnFloatCallback {
        fun onFloatClicked()
    }
    /**
     * Set by the owner; a tap on the background view is passed to it.
     */
    var onFloatCallback: OnFloatCallback? = null

    // ── 组件 ──
    private var bgView: StmFloatWindowBgView? = null
    private var avatarView: LuxAvatarView? = null
    private var statusText: TextView? = null

    // ── 保存位置 ──
    private var savedX = -1
    /**
     * A value of -1 means no position has been saved yet, so configureLayoutParams uses its
     * default position.
     */
    private var savedY = -1

    // ── 动画 ──
    private val anim = StmFloatWindowAnim()

    // ── 触摸开始时是否执行提亮动画 ──
    private var isEdgeSnapEnabled = true

    init {
        setCustomView(
            LayoutInflater.from(context).inflate(R.layout.stm_layout_float_player_bx, this, false)
        )

        val view = customView
        bindViews(view, isPK, curCover)

        // These values become the right and bottom of moveZoneRect. For example, at density 3,
        // 112dp is 336 px and 10dp is 30 px, so a 300 px wide window gives maxX = 66.
        val maxX = LuxScreenUtil.dp2px(112f) - windowWidth + LuxScreenUtil.dp2px(10f)
        val maxY = LuxScreenUtil.dp2px(50f) - windowHeight
        moveZoneRect = Rect(0, LuxScreenUtil.dp2px(30f), maxX, maxY)
        // This runs while savedX and savedY are still -1, so the first placement always uses the
        // default position.
        configureLayoutParams(this)

        // show immediately
        if (Settings.canDrawOverlays(context)) {
            windowManager.addView(this, windowParams)
        }
        anim.fadeIn(bgView, avatarView, statusText)
        anim.animSmall(this, bgView, avatarView, statusText)

        isEdgeSnapEnabled = true
    }

    /**
     * TYPE_APPLICATION_OVERLAY is required for overlay windows from Android O on; older versions
     * use TYPE_PHONE.
     */
    private fun getFloatWindowType(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE

    fun hide() {
        // The position is saved before removal so that configureLayoutParams can restore it later.
        savedX = windowParams.x
        savedY = windowParams.y
        // Removing a view that is not attached to the WindowManager would fail, so removal is
        // guarded.
        if (isAttachedToWindow) windowManager.removeView(this)
    }

    fun onHide() {
    }

    fun onShow() {
    }

    // ─── 初始化 ───

    fun configureLayoutParams(window: DragFloatWindow<View>) {
        val params = window.windowParams
        params.width = window.windowWidth
        params.height = window.windowHeight
        // The window never takes focus, and touches outside it go to the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.gravity = Gravity.START or Gravity.TOP
        params.type = getFloatWindowType()
        params.format = PixelFormat.TRANSPARENT
        // With no saved position, x defaults to the screen width, and clampX then limits it.
        val defX = if (savedX >= 0) savedX else LuxScreenUtil.getScreenWidth()
        val defY = if (savedY >= 0) savedY else fixScreenHeight - (LuxScreenUtil.dp2px(128f) + LuxScreenUtil.dp2px(50f) - windowHeight)
        params.x = clampX(defX.toFloat()).toInt()
        params.y = clampY(defY.toFloat()).toInt()
    }

    @SuppressLint("SetTextI18n")
    fun bindViews(
        view: View,
        isPK: Boolean,
        curCover: String,
    ) {
        bgView = view.findViewById(R.id.stmFloatContainer)
        avatarView = view.findViewById(R.id.stmFloatImg)
        statusText = view.findViewById(R.id.stmFloatTxt)

        avatarView?.setErrorDrawableRes(R.drawable.ic_launcher)?.loadString(curCover)
        statusText?.text = if (isPK) "PK连麦中" else "直播中"

        bgView?.setOnClickListener {
            onFloatCallback?.onFloatClicked()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending animations are cancelled so they do not keep updating a detached window.
        anim.cancelAll()
    }

    // ─── 触摸与吸边 ───

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The flag makes the brighten animation run only on the first DOWN or MOVE of a
                // gesture.
                if (isEdgeSnapEnabled) {
                    isEdgeSnapEnabled = false
                    anim.brighten(bgView, avatarView)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isEdgeSnapEnabled = true
                // Edge snap
                val from = windowParams.x
                // The window snaps to the right edge when x is past 40% of the screen width. On a
                // 1080 px screen, x = 500 goes to 1080 and x = 400 goes to 0.
                val to = if (from > LuxScreenUtil.getScreenWidth() * 0.4) LuxScreenUtil.getScreenWidth() else 0
                anim.dimWithMove(bgView, avatarView, ValueAnimator.ofInt(from, to).apply {
                    duration = 200
                    // Each animation frame clamps the new x and keeps the current y, also clamped.
                    addUpdateListener { setWindowPosition(
                        clampX((it.animatedValue as Int).toFloat()),
                        clampY(windowParams.y.toFloat()),
                    ) }
                })
            }
        }
        // The event is always passed to super, so DragFloatWindow still handles the dragging.
        return super.onTouchEvent(ev)
    }
}

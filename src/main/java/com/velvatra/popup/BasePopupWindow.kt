package com.velvatra.popup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment

/**
 * Base of the app's popups: a subclass inflates its content (onCreateContentView or
 * createContentView, called while the base is built, so views can be looked up in init) and is
 * shown on an android.widget.PopupWindow next to an anchor or at a place on the screen.
 */
open class BasePopupWindow(context: Context?) {

    constructor(fragment: Fragment?) : this(fragment?.activity ?: fragment?.context)

    private val context: Context? = context
    private val popupWindow: PopupWindow = PopupWindow()
    private var contentView: View? = null

    /** Where the popup stands against its anchor (or on the screen when shown without one). */
    var gravity: Int = Gravity.NO_GRAVITY
    private var offsetX = 0
    private var offsetY = 0
    private var maskEnable = false
    private var showListener: OnPopupWindowShowListener? = null
    private var dismissListener: OnDismissListener? = null
    private var dismissing = false

    init {
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        val view = onCreateContentView()
        if (view != null) {
            contentView = view
            popupWindow.contentView = view
            val params = view.layoutParams
            popupWindow.width = params?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.height = params?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            bindDismissListener(view)
            onContentViewCreated(view)
        }
        popupWindow.setOnDismissListener {
            dismissing = false
            onDismiss()
            dismissBlock?.invoke()
            dismissListener?.onDismiss()
        }
    }

    /** The content of the popup; by default the one createContentView gives. */
    open fun onCreateContentView(): View? = createContentView()

    open fun createContentView(): View? = null

    /** Hook to bind a tap that closes the popup; outside taps already close it. */
    open fun bindDismissListener(contentView: View) {
    }

    open fun onContentViewCreated(contentView: View) {
    }

    /** Called after the popup has been shown. */
    open fun onShow() {
    }

    /** Called after the popup has closed, before the dismiss listener. */
    open fun onDismiss() {
    }

    open fun createShowAnimation(): Animation? = null

    open fun createDismissAnimation(): Animation? = null

    /** Inflates a layout for the content, keeping the layout's own size. */
    fun createPopupById(layoutId: Int): View {
        val parent = FrameLayout(context!!)
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    fun <T : View> findViewById(id: Int): T = contentView?.findViewById<T>(id) as T

    fun getContentView(): View? = contentView

    fun getPopupWindow(): PopupWindow? = popupWindow

    fun setPopupGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun gravity(gravity: Int) = setPopupGravity(gravity)

    fun init(gravity: Int) = setPopupGravity(gravity)

    @get:JvmName("backgroundDrawableValue")
    @set:JvmName("backgroundDrawableValue")
    var backgroundDrawable: Drawable?
        get() = popupWindow.background
        set(value) = setBackground(value)

    var width: Int
        get() = popupWindow.width
        set(value) {
            popupWindow.width = value
        }

    /** Corner radius of the content in px; the content is clipped to it. */
    var radius: Int = 0
        set(value) {
            field = value
            contentView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, value.toFloat())
                }
            }
            contentView?.clipToOutline = true
        }

    private var dismissBlock: (() -> Unit)? = null

    /** Runs block each time the popup has closed. */
    fun onDismiss(block: () -> Unit) {
        dismissBlock = block
    }

    fun offsetY(offsetY: Int) = setOffsetY(offsetY)

    /** The window animation style of showing and closing; 0 shows and closes at once. */
    fun showAnimation(style: Int) {
        popupWindow.animationStyle = style
    }

    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    fun setBackground(drawable: Drawable?) {
        popupWindow.setBackgroundDrawable(drawable)
    }

    fun setPopupBackground(drawable: Drawable?) = setBackground(drawable)

    fun setBackgroundDrawable(drawable: Drawable?) = setBackground(drawable)

    fun setBackgroundColor(color: Int) = setBackground(ColorDrawable(color))

    /** Dims the screen behind the popup while it shows. */
    fun setBackgroundMaskEnable(enable: Boolean) {
        maskEnable = enable
    }

    /** Fades the popup in and out as it shows and closes, or shows and closes it at once. */
    fun setPopupFadeEnable(enable: Boolean) {
        popupWindow.animationStyle = if (enable) android.R.style.Animation_Toast else 0
    }

    fun setOutsideTouchable(touchable: Boolean) {
        popupWindow.isOutsideTouchable = touchable
    }

    fun setFocusable(focusable: Boolean) {
        popupWindow.isFocusable = focusable
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun setOnPopupWindowShowListener(listener: OnPopupWindowShowListener?) {
        showListener = listener
    }

    fun isShowing(): Boolean = popupWindow.isShowing

    /** Shows the popup on the screen, placed by gravity (centred when none) and the offsets. */
    fun showPopupWindow() {
        val parent = windowView() ?: return
        val screenGravity = if (gravity == Gravity.NO_GRAVITY) Gravity.CENTER else gravity
        showAt(parent, screenGravity, offsetX, offsetY)
    }

    /**
     * Shows the popup beside the anchor: gravity TOP puts it above, BOTTOM (or no vertical
     * gravity) below; LEFT/RIGHT put it on that side, CENTER_HORIZONTAL centres it, and with no
     * horizontal gravity its left edge is the anchor's. The offsets move it from there.
     */
    fun showPopupWindow(anchor: View?) {
        if (anchor == null) {
            showPopupWindow()
            return
        }
        val content = contentView ?: return
        content.measure(measureSpec(popupWindow.width), measureSpec(popupWindow.height))
        val width = if (popupWindow.width > 0) popupWindow.width else content.measuredWidth
        val height = if (popupWindow.height > 0) popupWindow.height else content.measuredHeight
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val x = when (Gravity.getAbsoluteGravity(gravity, anchor.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> location[0] - width
            Gravity.RIGHT -> location[0] + anchor.width
            Gravity.CENTER_HORIZONTAL -> location[0] + (anchor.width - width) / 2
            else -> location[0]
        }
        val y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> location[1] - height
            Gravity.CENTER_VERTICAL -> location[1] + (anchor.height - height) / 2
            else -> location[1] + anchor.height
        }
        showAt(anchor, Gravity.NO_GRAVITY, x + offsetX, y + offsetY)
    }

    /** Shows the popup with its top left corner at (x, y) on the screen, moved by the offsets. */
    fun showPopupWindow(x: Int, y: Int) {
        val parent = windowView() ?: return
        showAt(parent, Gravity.NO_GRAVITY, x + offsetX, y + offsetY)
    }

    fun showAtAnchor(anchor: View?) = showPopupWindow(anchor)

    fun showAt(x: Int, y: Int) = showPopupWindow(x, y)

    fun showAt(anchor: View?) = showPopupWindow(anchor)

    fun showAsDropDown(anchor: View?) = showPopupWindow(anchor)

    private fun showAt(parent: View, gravity: Int, x: Int, y: Int) {
        if (popupWindow.isShowing) {
            popupWindow.update(x, y, -1, -1)
            return
        }
        popupWindow.showAtLocation(parent, gravity, x, y)
        if (maskEnable) {
            dimBehind()
        }
        createShowAnimation()?.let { contentView?.startAnimation(it) }
        onShow()
        showListener?.onShowing()
    }

    /** Closes the popup, after its dismiss animation when it has one. */
    fun dismiss() {
        if (!popupWindow.isShowing || dismissing) {
            return
        }
        val animation = createDismissAnimation()
        val content = contentView
        if (animation == null || content == null) {
            popupWindow.dismiss()
            return
        }
        dismissing = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                popupWindow.dismiss()
            }
        })
        content.startAnimation(animation)
    }

    private fun dimBehind() {
        val root = contentView?.rootView ?: return
        val params = root.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        val windowManager = root.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        windowManager.updateViewLayout(root, params)
    }

    private fun windowView(): View? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current.window?.decorView
            }
            current = current.baseContext
        }
        return null
    }

    private fun measureSpec(size: Int): Int =
        if (size > 0) View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    /** Told when the popup has been shown. */
    fun interface OnPopupWindowShowListener {
        fun onShowing()
    }

    /** Told when the popup has closed. */
    abstract class OnDismissListener : PopupWindow.OnDismissListener
}

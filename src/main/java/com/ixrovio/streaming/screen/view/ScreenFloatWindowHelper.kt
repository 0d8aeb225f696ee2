/*
 * Keeps one system overlay window, shared through the companion's lazy instance. The window shows
 * a live/paused state line with the online count and a list of room messages. showFloatWindow
 * creates and attaches the window once overlay permission is held. releaseFloatWindow detaches it
 * and drops every view reference and the messages. setPlaying, setOnlineCount, addMessage and
 * clearMessages update shared state, which the views render when attached. onRotationChanged
 * re-applies the layout params when the display rotation differs from the one recorded at attach
 * time.
 */
package com.ixrovio.streaming.screen.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.streaming.screen.view.adapter.FloatMsgAdapter
import com.velvatra.environment.EnvironmentService

/**
 * 录屏直播时浮在其他应用之上的小窗：在线人数、直播状态和最近的公屏消息。
 * 需要悬浮窗权限；没有权限时 showFloatWindow 不显示任何内容。
 */
class ScreenFloatWindowHelper private constructor() {

    companion object {
        /**
         * Created on first access under a lock. instance and getInstance return this same object.
         */
        val instanceLazy: ScreenFloatWindowHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ScreenFloatWindowHelper() }

        @get:JvmName("instance")
        val instance: ScreenFloatWindowHelper
            get() = instanceLazy

        @JvmStatic
        fun getInstance(): ScreenFloatWindowHelper = instanceLazy
    }

    private val messages = ArrayList<AbsCRoomMessage>()
    private var floatView: LinearLayout? = null
    private var stateView: TextView? = null
    private var messageAdapter: FloatMsgAdapter? = null
    private var messageList: RecyclerView? = null
    private var playing = false
    private var onlineCount = 0
    private var rotation = -1

    /**
     * Looked up from EnvironmentService on every use instead of being held.
     */
    private val context: Context
        get() = EnvironmentService.getInstance().context

    private val windowManager: WindowManager
        get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    fun lacksOverlayPermission(): Boolean {
        // Before API 23 drawing overlays needs no runtime grant, so this returns false there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)
    }

    /**
     * Opens the system page that grants the overlay permission; the result comes back to the
     * fragment under requestCode.
     */
    fun requestOverlayPermissionFromFragment(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(overlayPermissionIntent(), requestCode)
    }

    fun requestFloatWindow(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(overlayPermissionIntent(), requestCode)
    }

    private fun overlayPermissionIntent(): Intent {
        // The package: URI opens the settings page for this app.
        return Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
    }

    fun showFloatWindow(playing: Boolean) {
        this.playing = playing
        if (floatView == null) {
            // Without permission it returns after storing playing, so a later call can still
            // attach the window.
            if (lacksOverlayPermission()) {
                return
            }
            val view = createView()
            windowManager.addView(view, layoutParams())
            floatView = view
            // Recorded so onRotationChanged can tell whether the display has turned since attach.
            rotation = windowManager.defaultDisplay.rotation
        }
        updateState()
    }

    fun releaseFloatWindow() {
        // removeViewImmediate detaches synchronously. The messages are cleared as well, so the
        // next window starts empty.
        floatView?.let { windowManager.removeViewImmediate(it) }
        floatView = null
        stateView = null
        messageList = null
        messageAdapter = null
        messages.clear()
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        updateState()
    }

    fun setOnlineCount(count: Int) {
        onlineCount = count
        updateState()
    }

    fun addMessage(message: AbsCRoomMessage?) {
        message ?: return
        messages.add(message)
        // With no window attached, the message is only added to the list that the next adapter is
        // built from.
        messageAdapter?.notifyItemInserted(messages.size - 1)
        messageList?.scrollToPosition(messages.size - 1)
    }

    fun clearMessages() {
        messages.clear()
        messageAdapter?.notifyDataSetChanged()
    }

    /**
     * Lays the window out again when the screen has turned since it was placed.
     */
    fun onRotationChanged() {
        val view = floatView ?: return
        val current = windowManager.defaultDisplay.rotation
        // The same rotation means nothing to do. Otherwise the stored value is updated first and
        // the layout re-applied.
        if (current != rotation) {
            rotation = current
            windowManager.updateViewLayout(view, layoutParams())
        }
    }

    private fun updateState() {
        // For example, playing with 12 online gives "直播中 · 在线 12".
        stateView?.text = (if (playing) "直播中" else "已暂停") + " · 在线 " + onlineCount
    }

    private fun createView(): LinearLayout {
        val density = context.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.parseColor("#99000000"))
        root.setPadding(padding, padding, padding, padding)
        val state = TextView(context)
        state.setTextColor(Color.WHITE)
        root.addView(state)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = FloatMsgAdapter(messages)
        list.adapter = adapter
        // The message list is fixed at 160dp high, inside an 8dp-padded, translucent black
        // vertical column.
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (160 * density).toInt()))
        stateView = state
        messageList = list
        messageAdapter = adapter
        return root
    }

    private fun layoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is required from API 26; older systems use TYPE_PHONE.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        // Not focusable and not touch-modal, so keys and touches outside the window reach the app
        // underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.format = PixelFormat.TRANSLUCENT
        params.gravity = Gravity.START or Gravity.TOP
        // The window is 200dp wide, wraps its content's height and is pinned to the top-start
        // corner.
        params.width = (200 * context.resources.displayMetrics.density).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        return params
    }
}

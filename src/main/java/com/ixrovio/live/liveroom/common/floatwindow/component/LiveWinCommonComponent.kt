/*
 * Shows the live room as a draggable window on top of other apps. onCreate reads FloatWindowData
 * and wraps the root view in a DragFloatWindow. It positions the window and adds it through the
 * WindowManager when overlay permission is granted. It then wires the close button, plus either an
 * audio cover or a video container, which posts LiveLaunchRoomEvent. onDestroy saves the window
 * type and position in the companion, and initDragFloatWindowParams reuses that position on the
 * next creation only if the type matches.
 */
package com.ixrovio.live.liveroom.common.floatwindow.component

import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseWindowComponent
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.event.LiveLaunchRoomEvent
import com.ixrovio.live.liveroom.common.floatwindow.DragFloatWindow
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.floatwindow.model.FloatWindowData
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * 视频直播公共小窗组件
 */
class LiveWinCommonComponent : BaseWindowComponent() {
    /**
     * Read once in onCreate; a null value sends layout to the video branch and discards any saved
     * position.
     */
    private var windowData: FloatWindowData? = null
    private var dragFloatWindow: DragFloatWindow<View>? = null
    private var clVideoView: ConstraintLayout? = null
    private var ivAudioView: YppImageView? = null

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4530, 0).isSupported) {
            return
        }
        AppMethodBeat.i(60877)

        val context = getApplicationContext()
        val isUniverseApp = CommonUtils.isUniverseApp()


        //获取小窗数据
        windowData = acquire(FloatWindowData::class.java)

        dragFloatWindow = DragFloatWindow(context)
        dragFloatWindow?.let {
            //设置自定义布局
            it.customView = getWindowRootView()
            //设置可拖动区域
            it.moveZoneRect = Rect(
                if (isUniverseApp) 0 else LuxScreenUtil.dp2px(4F), LuxScreenUtil.dp2px(46F),
                0, LuxScreenUtil.dp2px(48F)
            )
            //设置悬浮窗参数，同类型的悬浮窗沿用上次的位置
            initDragFloatWindowParams(it)
            //检测悬浮窗权限
            if (Settings.canDrawOverlays(it.context)) {
                // Without overlay permission the view is never added, yet the listeners below are
                // still wired; onDestroy copes through its isAttachedToWindow check.
                try {
                    //删除view的父控件，再添加到其他控件
                    if (CommonUtils.removeFromParent(it)) {
                        it.windowManager.addView(it, it.windowParams)
                    }
                } catch (e: Exception) {
                    // Any failure while adding logs the stack trace and closes the whole float
                    // window through FloatWindowHelper.
                    val errorInfo = Log.getStackTraceString(e)
                    LogUtil.i("[LiveRoom][FloatWindow] createView error$errorInfo")
                    FloatWindowHelper.instance.closeFloatWindow()
                }
            }
        }
        findWindowViewById<ImageView>(R.id.ivClose)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4527, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(60872)
                    // The reminder dialog is requested before closing, with isUserClose marking
                    // this as a close the user started.
                    tryCloseTips()
                    //关闭小窗
                    FloatWindowHelper.instance.closeFloatWindow(isUserClose = true)
                    AppMethodBeat.o(60872)
                }
            })
        }

        //音频类型的小窗
        if (windowData?.windowType == 2) {
            // Only windowType 2 takes this audio branch; any other type, or a null windowData,
            // uses the video container below.
            ivAudioView = findWindowViewById<YppImageView>(R.id.audioView)?.apply {

                //图片缩放切割
                this.scaleType = ImageView.ScaleType.CENTER_CROP

                //圆角并加载封面
                setCircleType(1)?.loadString(windowData?.cover)
            }
            ivAudioView?.also {
                //跳转到直播间
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4528, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(60873)
                        // The tap does not open the room itself; it posts LiveLaunchRoomEvent on
                        // the default EventBus for a subscriber to handle.
                        EventBus.getDefault().post(LiveLaunchRoomEvent())
                        AppMethodBeat.o(60873)
                    }
                })
            }
        } else {
            //画中画
            clVideoView = findWindowViewById<ConstraintLayout>(R.id.clVideoViewContainer)?.also {
                // The container is the root size minus FloatWindowHelper.windowMargin in each
                // dimension, e.g. a 300px root with a 20px margin gives 280px.
                it.layoutParams.width = (getWindowRootView()?.layoutParams?.width).intOrZero() - FloatWindowHelper.windowMargin
                it.layoutParams.height = (getWindowRootView()?.layoutParams?.height).intOrZero() - FloatWindowHelper.windowMargin

                //点击跳转到直播间
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4529, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(60875)
                        EventBus.getDefault().post(LiveLaunchRoomEvent())
                        AppMethodBeat.o(60875)
                    }
                })
            }
        }

        AppMethodBeat.o(60877)
    }

    /**
     * 调整悬浮窗位置
     */
    private fun initDragFloatWindowParams(dragFloatWindow: DragFloatWindow<View>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dragFloatWindow), this, false, 4530, 4).isSupported) {
            return
        }
        AppMethodBeat.i(60882)
        // Must run before addView in onCreate, which passes these params; moveZoneRect must
        // already be set because the default x and y read its right and bottom.
        dragFloatWindow.windowParams.apply {
            type = floatWindowType
            format = PixelFormat.TRANSPARENT
            // Not focusable and not touch modal, so key input and touches outside the window go to
            // whatever is underneath.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            gravity = Gravity.START or Gravity.TOP
            width = dragFloatWindow.windowWidth
            height = dragFloatWindow.windowHeight

            // -1 means no saved position; it is forced when there is no data or the type changed,
            // so an audio window never inherits a video window's spot.
            if (windowData == null || lastWindowType != windowData?.windowType) {
                //如果当前数据为空或者上次位置的类型和当前类型不同
                lastWindowX = -1
                lastWindowY = -1
            }

            // The default x is flush right, inset by moveZoneRect.right, which onCreate sets to 0:
            // a 1080px screen and a 300px window give x = 780.
            if (lastWindowX >= 0) {
                //上次位置
                x = lastWindowX
            } else {
                //默认靠右
                x = LuxScreenUtil.getScreenWidth() - dragFloatWindow.moveZoneRect.right - dragFloatWindow.windowWidth
            }

            // The default y stacks up from fixScreenHeight: with 2000px, 10dp as 30px, a 48dp
            // bottom inset as 144px and a 400px window, y = 1426.
            if (lastWindowY >= 0) {
                y = lastWindowY
            } else {
                //靠下
                y = dragFloatWindow.fixScreenHeight - LuxScreenUtil.dp2px(10F) - dragFloatWindow.moveZoneRect.bottom - dragFloatWindow.windowHeight
            }
        }

        AppMethodBeat.o(60882)
    }

    /**
     * Shows the hint only while the float window preference is still on and a current activity
     * exists that is neither finishing nor destroyed; otherwise it does nothing.
     */
    private fun tryCloseTips() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4530, 5).isSupported) {
            return
        }
        AppMethodBeat.i(60883)
        val livePreference = LivePreference.getInstance()
        if (livePreference.isFloatWindowEnabled()) {
            val appLifecycleManager = AppLifecycleManager.getInstance()
            val activity = appLifecycleManager.getCurrentActivity()
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                LuxAlertDialog.Builder(activity)
                    .setMessage("不喜欢小窗播放吗？可去设置中关闭哦～")
                    .setPositiveButton("知道了", null)
                    .show()
            }
        }
        AppMethodBeat.o(60883)
    }

    override fun onDestroy(exitRoom: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(exitRoom), this, false, 4530, 3).isSupported) {
            return
        }
        AppMethodBeat.i(60881)
        dragFloatWindow?.let {
            // Type and position go into the companion before the view is dropped, so the next
            // instance can restore them; a null windowData records type 0.
            lastWindowType = windowData?.windowType ?: 0
            //记录下悬浮窗的位置
            lastWindowX = it.windowParams.x
            lastWindowY = it.windowParams.y

            // removeView only when attached, since a missing permission or a failed addView leaves
            // the view detached.
            if (it.isAttachedToWindow) {
                it.windowManager.removeView(it)
            }
            dragFloatWindow?.removeAllViews()
            dragFloatWindow = null
        }
        clVideoView?.let {
            it.removeAllViews()
            clVideoView = null
        }
        ivAudioView?.also {
            it.clearAnimation()
            ivAudioView = null
        }


        super.onDestroy(exitRoom)
        AppMethodBeat.o(60881)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4530, 2).isSupported) {
            return
        }
        AppMethodBeat.i(60879)
        // Pausing only hides the window; it stays attached, so onResume can show it again without
        // adding it again.
        dragFloatWindow?.visibility = View.GONE
        AppMethodBeat.o(60879)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4530, 1).isSupported) {
            return
        }
        AppMethodBeat.i(60878)
        dragFloatWindow?.visibility = View.VISIBLE
        AppMethodBeat.o(60878)

    }

    //android 8.0及以上使用TYPE_APPLICATION_OVERLAY
    private val floatWindowType: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT

    /**
     * Shared by all instances for the life of the process, so a recreated window reopens where the
     * previous one closed.
     */
    companion object {
        private var lastWindowType = 0

        //记录下上次悬浮窗的位置
        private var lastWindowX = -1
        private var lastWindowY = -1
    }
}

/*
 * Runs the screen that sends the phone camera picture to a PC, with beauty, mirror and
 * camera-switch controls and a USB status overlay. Start-up follows a fixed order: initView wires
 * the controls and callbacks, then checkPreloadSource waits for both preload checks or the preload
 * dialog. Only after that does refreshPermissionState run, which either shows the permission panel
 * or initialises the tool, moves its preview view behind the controls, and starts accessory checks
 * and frame reading. All camera, USB and beauty work goes through one transCameraTool, which
 * onDestroy releases.
 */
package com.ixrovio.streaming.pcprojection

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.beauty.dialog.BeautyDialogFactory
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.beauty.utils.LiteObsPreloadManager
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.ixrovio.streaming.room.previewcontainer.room.StmPermissionView
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.lux.utils.visible
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.permission.YppPermission
import com.velvatra.sonalive.TransCameraToPCTool

/**
 * 美颜镜 Activity：将手机摄像头画面投屏到 PC。
 */
@Route(path = "/stream/beautyMirror")
class BeautyMirrorActivity : BaseAppCompatActivity() {

    /**
     * One instance lives as long as the activity; every click handler, callback and lifecycle hook
     * below talks to it.
     */
    private val transCameraTool = TransCameraToPCTool()

    override fun getLayoutId(): Int = R.layout.stm_activity_beauty_mirror

    override fun initView() {
        // 设置图标字体
        IconFontUtils.applyIconFont(findViewById(R.id.tvMirrorIcon))
        IconFontUtils.applyIconFont(findViewById(R.id.tvCameraIcon))
        IconFontUtils.applyIconFont(findViewById(R.id.tvCancel))

        findViewById<RelativeLayout?>(R.id.tvBeauty)?.setOnClickListener { showFaceBeauty() }
        findViewById<RelativeLayout?>(R.id.tvMirror)?.setOnClickListener { transCameraTool.toggleMirror() }
        findViewById<RelativeLayout?>(R.id.tvCamera)?.setOnClickListener { transCameraTool.switchCamera() }
        // Starts the asynchronous preload checks; the camera is not initialised here but only once
        // they report back through refreshPermissionState.
        checkPreloadSource()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { backPressedImp() }
        // The cancel button and the system back gesture both lead to the same confirmation dialog,
        // so leaving always asks first; the callback is bound to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressedImp()
            }
        })

        // Each view change is wrapped in runOnUiThread, so these callbacks can safely arrive off
        // the main thread. Connecting hides the black overlay and the status text, and
        // disconnecting shows both with the disconnect message.
        transCameraTool.setUsbConnectCallback(object : TransCameraToPCTool.UsbConnectStatusCallback {
            override fun onConnect() {
                runOnUiThread {
                    visibleOrGone(findViewById<View>(R.id.blackBg), false)
                    visibleOrGone(findViewById<TextView>(R.id.tvUsbStatus), false)
                }
            }

            override fun onDisconnect() {
                runOnUiThread {
                    visibleOrGone(findViewById<View>(R.id.blackBg), true)
                    findViewById<TextView>(R.id.tvUsbStatus).text = getString(R.string.stm_usb_disconnect)
                    visibleOrGone(findViewById<TextView>(R.id.tvUsbStatus), true)
                }
            }

            // An error is handled exactly like a disconnect and shows the same overlay and text.
            override fun onError() {
                onDisconnect()
            }
        })

        // 权限面板关闭回调：重新检测权限
        findViewById<StmPermissionView>(R.id.flPermission).setCloseBlock {
            refreshPermissionState()
        }
        // 权限面板请求权限回调：根据权限类型发起权限请求
        findViewById<StmPermissionView>(R.id.flPermission).setRequestPermissionBlock { permission ->
            requestPermission(permission)
        }

    }

    /**
     * Maps the panel's permission key to a request, and unknown keys do nothing. Granted audio or
     * camera access refreshes the state at once, while the float-window request comes back through
     * onActivityResult with request code 101. A denial leaves the panel as it is.
     */
    private fun requestPermission(permission: String) {
        when (permission) {
            "floating_window" -> ScreenFloatWindowHelper.instance.requestFloatWindow(this,
                101)

            "microphone" -> register(
                YppPermission.instance.requestRecordAudio(this, "xxqNormal") { isAllow ->
                    if (isAllow) {
                        refreshPermissionState()
                    }
                })

            "camera" -> register(
                YppPermission.instance.requestCamera(this, "xxqNormal") { isAllow ->
                    if (isAllow) {
                        refreshPermissionState()
                    }
                })
        }
    }

    /**
     * 刷新权限状态：检查权限是否全部满足
     * - 全部满足：隐藏权限面板，自动初始化相机并找到预览view
     * - 未全部满足：显示权限面板让用户授权
     */
    fun refreshPermissionState() {
        val hardWareCheckTool = HardWareCheckTool.instance
        // The check and the panel content both use type 2, so the panel lists the permissions that
        // this same check requires.
        if (hardWareCheckTool.hasPermissionsForType(2, this)) {
            // Can run more than once, because each granted permission and the float-window result
            // call back into this method.
            transCameraTool.init3()
            findViewById<StmPermissionView>(R.id.flPermission)?.visible(false)

            // Posting delays the lookup until after the current layout pass. The view is first
            // detached from any old parent, since Android refuses to add a view that already has
            // one. It is then inserted at index 0 so it fills the root and draws beneath the
            // controls.
            findViewById<ConstraintLayout>(R.id.layBeautyMirrorRoot).post(object : Runnable {
                override fun run() {
                    val previewView = transCameraTool.findPreviewView(View::class.java)

                    // When no preview view is found, neither the accessory check nor frame reading
                    // is started from here.
                    if (previewView != null) {
                        CommonUtils.instance.removeFromParent(previewView)
                        findViewById<ConstraintLayout>(R.id.layBeautyMirrorRoot).addView(previewView, 0, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ))

                        transCameraTool.checkAccessory()
                        transCameraTool.startFrameReading()
                    }
                }
            })
        } else {
            findViewById<StmPermissionView>(R.id.flPermission)?.visible(true)
            val permissionInfo = hardWareCheckTool.buildPermissionInfo(2, this)
            findViewById<StmPermissionView>(R.id.flPermission)?.showPermissionPanel(permissionInfo, false)
        }
    }

    /**
     * The panel's callback reopens a fresh panel by calling this method again. Privacy mode is
     * switched on when the dialog is initialised and off when it is destroyed, so it lasts only
     * while the panel exists.
     */
    private fun showFaceBeauty() {
        val dialog = BeautyDialogFactory.createProPanelDialog(
            transCameraTool.getBeautyControlListener(),
            callback = {
                showFaceBeauty()
            }
        )

        dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onInitialized() {
                transCameraTool.setPrivacyMode(true)
            }

            override fun onDestroy() {
                transCameraTool.setPrivacyMode(false)
            }
        })
        dialog.show(supportFragmentManager)
    }


    private fun backPressedImp() {
      // Only the positive button finishes the activity; the negative button's empty handler just
      // lets the dialog close.
      LuxAlertDialog.Builder(this)
            .setTitle("\u786e\u5b9a\u8981\u9000\u51fa\u624b\u673a\u6444\u50cf\u5934\u6295\u5c4f\u5417\uff1f")
            .setMessage("\u786e\u8ba4\u65ad\u5f00\u540e\u5c06\u4e0ePC\u65ad\u5f00\u8fde\u63a5")
            .setPositiveButton("\u786e\u8ba4\u9000\u51fa") { _, _ ->
                finish()
            }
            .setNegativeButton("\u6211\u518d\u60f3\u60f3") { _, _ -> }
            .show()
    }


    override fun needFullScreen(): Boolean {
        return true
    }

    override fun statusBarLightModel(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()

        // Runs the accessory check again each time the screen returns to the foreground, in
        // addition to the check made after the preview is attached.
        transCameraTool.checkAccessory()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the tool after the base teardown; nothing in this class uses it afterwards.
        transCameraTool.destroy()
    }

    /**
     * 检查预下载状态，并检测美颜服务是否已下载。
     * 如果都已下载，初始化相机并找到预览view显示，同时检测权限面板；
     * 如果未下载完成，则弹出预下载弹窗，下载完成后再执行初始化。
     */

    private fun checkPreloadSource() {
        // The two checks run in sequence, and the second is asked only when the first reports
        // true. Any false result shows the preload dialog, whose completion callback runs
        // refreshPermissionState, so in every path permission handling comes after the preload.
        PreloadManager.isPreloadedAsync { preloaded ->
            if (preloaded) {
                LiteObsPreloadManager.isPreloadedAsync2 { lastPreloaded ->
                    if (lastPreloaded) {
                        refreshPermissionState()
                    } else {
                        showPreloadDialog(callback = {
                            refreshPermissionState()
                        })
                    }
                }

            } else {
                // 显示预下载弹窗
                showPreloadDialog(callback = {
                    refreshPermissionState()
                })
            }
        }

    }

    private fun showPreloadDialog(callback: () -> Unit) {
        val preloadDialog = PreloadDialog.newInstance(callback = {
            callback.invoke()
        }, )
        // Lite mode is set before show, so the dialog starts in that mode.
        preloadDialog.isLiteMode = true
        preloadDialog.show(supportFragmentManager)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101, sent by the float-window request, is handled, and only if the
        // float window is now allowed; a refusal leaves the panel showing.
        if (requestCode == 101 && HardWareCheckTool.instance.isFloatWindowAllowed()) {
            // 悬浮窗授权回来，刷新权限状态
            refreshPermissionState()
        }
    }

    companion object
}

/*
 * Runs a camera code scan with HMS Scan Kit and passes the first readable result to
 * ScreenWifiActivity. onCreate sets up the toolbar and posts a task to the viewfinder, so the
 * scanner view is built only after the viewfinder has a size and a screen position. That position
 * becomes the scan box. The activity lifecycle callbacks are forwarded to the RemoteView. A
 * non-empty result ends the activity, while an empty one shows an alert.
 */
package com.ixrovio.streaming.pcprojection.scancode

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamUtils
import com.ixrovio.streaming.pcprojection.ScreenWifiActivity
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * HMS Scan Kit 扫码页面
 * 识别成功后把结果传给 ScreenWifiActivity
 */
class ScanCodeActivity : BaseAppCompatActivity() {

    /**
     * Stays null until the posted scannerInit task runs, so every lifecycle forward uses a safe
     * call and does nothing before then.
     */
    private var remoteView: RemoteView? = null
    /**
     * Kept so that onDestroy can remove the task if it has not run yet.
     */
    private var scannerInit: Runnable? = null
    /**
     * Left toolbar item with id 1 that closes the page.
     */
    private var closeItem = ToolbarItem(1, R.string.llux_xe6af)
            .setColor(Color.WHITE)
            .setOnClickListener(View.OnClickListener {
                finish()
            })

    override fun getLayoutId(): Int {
        return R.layout.stm_activity_code_scan
    }

    private fun initRemoteView(savedInstanceState: Bundle?, rect: Rect?) {
        // Recognises all scan types, but only inside the given on-screen box.
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build()
        remoteView?.onCreate(savedInstanceState)
        remoteView?.setOnResultCallback(object : OnResultCallback {
            override fun onResult(result: Array<HmsScan>?) {
                //得到扫码结果，处理后续的业务逻辑
                if (result != null && result.isNotEmpty()) {
                    // Only the first code is used when several are recognised at once.
                    val originalValue = result[0].originalValue
                    if (!TextUtils.isEmpty(originalValue)) {
                        val intent = Intent(this@ScanCodeActivity, ScreenWifiActivity::class.java)
                        // The receiver reads the text under getResultKey(). finish() removes the
                        // scanner page, so going back does not return to it.
                        intent.putExtra(getResultKey(), originalValue)
                        startActivity(intent)
                        finish()
                    } else {
                        wrongScan("扫描结果返回为空")
                    }
                }
            }
        })

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val frameLayout: FrameLayout? = findViewById(R.id.previewView)
        // The scanner view fills the preview container. If the container is missing, the view is
        // never attached.
        frameLayout?.addView(remoteView, params)
    }

    private fun wrongScan(message: String) {
        // The dialog cannot be dismissed by back or by tapping outside it, only by its button,
        // whose listener does nothing extra.
        LuxAlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", WrongScanListener)
                .create()?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolBar: XxqLuxToolbar? = findViewById(R.id.toolBar)
        toolBar?.addLeftItem(closeItem)?.setTitleText("无线扫码投屏")?.setTitleColor(Color.WHITE)?.setTitleBold(true)
        val viewFinderView: View? = findViewById(R.id.viewfinderView)
        // Runs through post so the viewfinder has been laid out first; before layout its size
        // reads as 0.
        scannerInit = Runnable {
            val width = findViewById<View>(R.id.viewfinderView)?.width ?: 0
            val height = findViewById<View>(R.id.viewfinderView)?.width ?: 0
            val location = IntArray(2)
            // Screen coordinates are used so the box matches where the viewfinder appears. For
            // example, a location of (40, 300) puts the box's top-left corner there, and the box
            // extends right by the view width.
            findViewById<View>(R.id.viewfinderView)?.getLocationOnScreen(location)
            val rect = Rect().apply {
                left = location[0]
                right = left + width
                top = location[1]
                bottom = top + height
            }
            initRemoteView(savedInstanceState, rect)
            // The lifecycle forwards skipped the view while it was null, so it is resumed here by
            // hand.
            remoteView?.onResume()
        }
        viewFinderView?.post(scannerInit)

        val bntCrop: LuxButton? = findViewById(R.id.bntCrop)
        bntCrop?.setOnClickListener {
            // Copies a fixed web address to the clipboard.
            StreamUtils.copyToClipboard("https://projection.example/#/", this)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the init task if the page closes before layout, so no scanner is built for a
        // destroyed activity.
        findViewById<View>(R.id.viewfinderView)?.removeCallbacks(scannerInit)
        remoteView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    companion object {
        fun getResultKey(): String {
            return resultKey
        }

        /**
         * Private but mutable; callers read it only through getResultKey().
         */
        private var resultKey = "SCAN_RESULT"
    }
}

/*
 * Hosts a web page in a full-screen activity so the user can save an image of the rendered page or
 * share it. An H5HalfFragment loads the URL from the intent and uses the viewPage below for its
 * loading dialog. The save button captures the WebView into a bitmap and stores the resulting
 * file. Sharing builds a JSON payload from the intent's share data plus a Base64 image. It uses
 * the saved file if one exists and a fresh capture otherwise, then dispatches it through the
 * fragment's bridge context.
 */
package com.velvatra.android.h5container.plugin.page

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.ScreenShotUtils
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.h5container.R
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

import java.io.File

class WebViewCatptureActivity : BaseActivity() {
    private var url: String = ""
    private var shareData: String = ""
    /**
     * Defaults to true, so the share button stays hidden unless the intent sets "isHiddenShare" to
     * false.
     */
    private var shareHidden: Boolean = true
    private var loadingDialog: Dialog? = null
    private var halfFragment: H5HalfFragment? = null
    /**
     * Stays null until a successful save, and its null state picks which share builder runs.
     */
    private var screenshotFile: File? = null

    /**
     * The fragment receives this page object in onCreate, and the capture code later reads its
     * webView from it.
     */
    private val viewPage = object : H5ViewPage(true, false) {

        override fun showLoading(): Boolean {
            if (!ActivityUtils.isActivityDestroyedOrFinishing(this@WebViewCatptureActivity)) {
                // The dialog is created once and shown again on later calls, so repeated loads
                // don't stack dialogs.
                if (null == loadingDialog) {
                    loadingDialog = LuxToast.showLoadingDialog(this@WebViewCatptureActivity)
                } else {
                    loadingDialog?.show()
                }
            }
            return true
        }

        override fun hideLoading(): Boolean {
            // Dismissal is skipped if the activity is finishing, since dismissing on a dead window
            // can throw.
            if (null !== loadingDialog && loadingDialog?.isShowing == true && !ActivityUtils.isActivityDestroyedOrFinishing(this@WebViewCatptureActivity)) {
                loadingDialog?.dismiss()
            }
            return true
        }

        override fun showErrorView(): Boolean {
            return super.showErrorView()
        }

        override fun hideErrorView(): Boolean {
            return super.hideErrorView()
        }
    }

    override val layoutId: Int
        get() = R.layout.h5_container_webview_capture_activity

    override fun statusBarLightModel(): Boolean {
        return false
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("url").orEmpty()
        shareData = intent.getStringExtra("shareData").orEmpty()
        shareHidden = intent.getBooleanExtra("isHiddenShare", true)

        // This must run before any WebView is created, so it comes ahead of adding the fragment;
        // otherwise the capture would only see the visible part of the page.
        WebView.enableSlowWholeDocumentDraw()
        halfFragment = H5HalfFragment().apply {
            viewPage = this@WebViewCatptureActivity.viewPage
        }
        val bundle = Bundle()
        bundle.putString("url", url)
        halfFragment?.arguments = bundle
        ActivityUtils.addFragment(
            supportFragmentManager,
            halfFragment!!,
            R.id.qrH5Container
        )

        findViewById<TextView>(R.id.saveQRCode).also {
            it.setOnClickListener {
                // The capture only happens after the permission callback reports access, and a
                // denial just shows a failure toast.
                YppPermission.requestAccessWithCheck(this, "h5", true) { hasPermission ->
                    if (hasPermission) {
                        val screenBitmap =
                            ScreenShotUtils.captureWebView(viewPage.webView)
                        // Keeping this file makes later shares send the saved image instead of
                        // recapturing the page.
                        screenshotFile = ScreenShotUtils.saveBitmap(
                            this, screenBitmap
                        )
                        LuxToast.showText("保存成功")
                    } else {
                        LuxToast.showText("保存失败，请打开权限")
                    }
                }
            }
        }

        findViewById<TextView>(R.id.shareQRCode).also {
            it.setOnClickListener {
                shareContent()
            }
        }

        findViewById<ImageView>(R.id.ivClose).also {
            it.setOnClickListener {
                finish()
            }
        }

        (findViewById<TextView>(R.id.shareQRCode)).also {
            // With sharing hidden, the save button gets another top drawable.
            it.isVisible = !shareHidden
            if (shareHidden) {
                val saveQRCode = findViewById<TextView>(R.id.saveQRCode)
                saveQRCode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ResourceUtil.getDrawable(R.drawable.h5_icon_qr_save_new),
                    null,
                    null
                )
            }
        }
    }

    /**
     * 拼装H5的分享数据
     */
    private fun buildWebViewShareData(): JSONObject? {
        // The capture runs before parsing, so it happens even when the share data is invalid.
        val webViewBitmap = ScreenShotUtils.captureWebView(viewPage.webView)

        // If parsing fails, this stays null and the caller shows an error. A failure after parsing
        // returns null as well.
        var jsonObj: JSONObject? = null
        try {
            jsonObj = JSON.parseObject(shareData)
            // Every payload sets contentType to 1 and replaces any mediaContent with a fresh
            // object holding only imageData.
            jsonObj.put("contentType", 1)
            val mediaObj = JSONObject()
            mediaObj.put("imageData", FileUtils.encodeBitmap(webViewBitmap))
            jsonObj.put("mediaContent", mediaObj)
        } catch (e: Exception) {
            // Any exception, from parsing or encoding, turns into a null result, and shareContent
            // shows an error toast for it.
            return null
        }
        return jsonObj
    }

    /**
     * 拼装图片的分享数据
     */
    private fun buildFileShareData(): JSONObject? {
        var jsonObj: JSONObject? = null
        try {
            jsonObj = JSON.parseObject(shareData)
            jsonObj.put("contentType", 1)
            val mediaObj = JSONObject()
            mediaObj.put("imageData", FileUtils.encodeFile(screenshotFile))
            jsonObj.put("mediaContent", mediaObj)
        } catch (e: Exception) {
            return null
        }
        return jsonObj
    }

    /**
     * 分享内容
     */
    private fun shareContent() {
        // A blank share string is rejected here before any capture or encoding work is done.
        if (shareData.isBlank()) {
            LuxToast.showText("分享失败，参数错误")
            return
        }
        // If no save has happened, the screenshotFile is null and the page is captured now. After
        // a save, the stored file is encoded instead, even if the page has changed since then.
        val contentJsonObject =
            (if (screenshotFile == null) buildWebViewShareData() else buildFileShareData())
                ?: run {
                    LuxToast.showText("分享失败，参数错误")
                    return
                }

        val h5Event = H5Event("share_openSharePicker", contentJsonObject)

        // If the fragment or its bridge context is null, the event is silently not sent.
        halfFragment?.bridgeContext?.dispatchEvent(h5Event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy so the dialog's window is not
        // left attached to the destroyed activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }
}

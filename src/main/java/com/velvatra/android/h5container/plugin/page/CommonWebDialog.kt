/*
 * Shows a dialog that hosts an H5HalfFragment loading the url from its arguments, with save, share
 * and close buttons. The fragment is given viewPage, whose overrides drive a reusable loading
 * dialog and defer error views to the superclass. Save captures the web view into shareImageFile.
 * Share merges shareData JSON with image data, taken from that file when present and otherwise
 * from a fresh capture. It then dispatches share_openSharePicker through the half fragment's
 * bridge context. initViews must run before any button is used, since it fills url, shareData and
 * halfFragment.
 */
package com.velvatra.android.h5container.plugin.page

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.ScreenShotUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.h5container.R
import com.velvatra.lux.widget.toast.LuxToast
import java.io.File

class CommonWebDialog : BaseDialogFragment() {

    /**
     * Created on the first showLoading and re-shown on later calls rather than recreated.
     */
    private var loadingDialog: Dialog? = null
    private var url: String = ""
    private var shareData: String = ""
    /**
     * Stays null until the save button is used; once set, share encodes this file instead of
     * capturing again.
     */
    private var shareImageFile: File? = null
    private var halfFragment: H5HalfFragment? = null
    private val viewPage: H5ViewPage = object :H5ViewPage(true, false){
        override fun showLoading():Boolean{
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 14198, 0)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(64079)
            // A destroyed or finishing host still reports true, but no dialog is shown.
            if (ActivityUtils.isActivityDestroyedOrFinishing(this@CommonWebDialog.context)) {
                AppMethodBeat.o(64079)
                return true
            } else {
                if (loadingDialog == null) {
                    // If context is null the field stays null, so the next call tries creating it
                    // again.
                    loadingDialog = this@CommonWebDialog.context?.let { LuxToast.showLoadingDialog(it) }
                } else{
                    loadingDialog?.show()
                }
                AppMethodBeat.o(64079)
                return true
            }
        }
        override fun hideLoading(): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 14198, 1)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(64086)
            // Dismisses only a dialog that is showing and whose context is not destroyed or
            // finishing; otherwise this is a no-op that still returns true.
            if (loadingDialog?.isShowing == true && !ActivityUtils.isActivityDestroyedOrFinishing(loadingDialog?.context)) {
                loadingDialog!!.dismiss()
            }
            AppMethodBeat.o(64086)
            return true
        }

        override fun showErrorView(): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 14198, 2)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(64091)
            // The error-view overrides add only the dispatcher check and tracing; the result is
            // whatever the superclass returns.
            val shown = super.showErrorView()
            AppMethodBeat.o(64091)
            return shown;
        }

        override fun hideErrorView(): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 14198, 3)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(64096)
            val hidden = super.hideErrorView()
            AppMethodBeat.o(64096)
            return hidden
        }
    }

    override fun getDimAmount(): Float {
        return 1f
    }

    override fun getLayoutId(): Int {
        return R.layout.ypp_h5container_web_dialog
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 14202, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64108)

        // requireArguments throws if the dialog was created without a bundle; missing keys become
        // empty strings.
        url = requireArguments().getString("url") ?: ""
        shareData = requireArguments().getString("shareData") ?: ""
        // Android only honours this flag if it is set before any WebView is created, so it
        // precedes creating and attaching the half fragment.
        WebView.enableSlowWholeDocumentDraw()
        halfFragment = H5HalfFragment()
        halfFragment?.setViewPage(viewPage)
        // Only url is handed to the half fragment; shareData stays in this dialog for building
        // share params.
        halfFragment?.arguments = Bundle().apply {
            putString("url", url)
        }
        ActivityUtils.replaceFragment(childFragmentManager, halfFragment!!, R.id.qrH5Container)




        rootView.findViewById<TextView>(R.id.saveQRCode).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 14199, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(64097)
                // Each click overwrites the previous file, and the success toast is shown whatever
                // saveBitmapToFile returns.
                shareImageFile = ScreenShotUtils.saveBitmapToFile(this@CommonWebDialog.context, ScreenShotUtils.captureWebView(viewPage.webView))
                LuxToast.showText("保存成功");
                AppMethodBeat.o(64097)
            }
        })

        rootView.findViewById<TextView>(R.id.shareQRCode).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 14200, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(64098)
                share()
                AppMethodBeat.o(64098)
            }
        })
        rootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 14201, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(64099)
                dismiss()
                AppMethodBeat.o(64099)
            }
        })

        AppMethodBeat.o(64108)
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 14202, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64105)
        super.onStart()
        // Outside taps no longer cancel the dialog, leaving the close button's dismiss().
        dialog?.setCanceledOnTouchOutside(false)

        AppMethodBeat.o(64105)
    }
    /**
     * Captures the web view at call time, so the shared image matches what is shown when share is
     * tapped. Example: shareData {"title":"a"} becomes
     * {"title":"a","shareMode":1,"contentType":1,"mediaContent":{"imageData":<encoded capture>}}.
     */
    private fun buildWebShareParams():JSONObject? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 14202, 3)
        if (result.isSupported) {
            return result.result as JSONObject?
        }
        AppMethodBeat.i(64115)
        val bitmap = ScreenShotUtils.captureWebView(viewPage.webView)
        var shareParams: JSONObject? = null

        try {
            // A null parse result throws here and is caught, so null is returned. If encoding
            // fails later, null is returned as well.
            shareParams = JSON.parseObject(shareData)!!
            shareParams?.put("shareMode", 1)
            shareParams?.put("contentType", 1)
            val mediaContent = JSONObject()
            mediaContent.put("imageData", FileUtils.encodeBitmap(bitmap))
            shareParams?.put("mediaContent", mediaContent)
        } catch (e: Exception) {
            shareParams = null
        }
        AppMethodBeat.o(64115)
        return shareParams
    }

    /**
     * Same shape as buildWebShareParams, but imageData comes from the saved shareImageFile. Any
     * parse or encoding exception yields null.
     */
    private fun buildFileShareParams():JSONObject? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 14202, 4)
        if (result.isSupported) {
            return result.result as JSONObject?
        }
        AppMethodBeat.i(64117)
        var shareParams: JSONObject? = null
        try {
            shareParams = JSON.parseObject(shareData)!!
            shareParams?.put("shareMode", 1)
            shareParams?.put("contentType", 1)
            val mediaContent = JSONObject()
            mediaContent.put("imageData", FileUtils.encodeFile(shareImageFile))
            shareParams?.put("mediaContent", mediaContent)
        } catch (e: Exception) {
            shareParams = null
        }
        AppMethodBeat.o(64117)
        return shareParams
    }
    private fun share(){
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 14202, 2).isSupported) {
            return
        }
        AppMethodBeat.i(64113)
        // Blank or whitespace-only shareData is rejected before parsing, with the same toast a
        // failed build gives.
        if (shareData.isBlank()) {
            LuxToast.showText("分享失败，参数错误")
            AppMethodBeat.o(64113)
            return
        }
        // A saved file takes priority over a new capture.
        val params = if (shareImageFile != null) {
            buildFileShareParams()
        } else {
            buildWebShareParams()
        }
        if (params == null) {
            LuxToast.showText("分享失败，参数错误")
            AppMethodBeat.o(64113)
            return
        }
        val event = H5Event("share_openSharePicker", params)
        // If halfFragment or its bridge context is null, the event is dropped without any toast.
        halfFragment?.getBridgeContext()?.dispatchEvent(event)
        AppMethodBeat.o(64113)

    }

    override fun onDestroyView() {
        // Unlike the other members there is no dispatcher check here; it only brackets the
        // superclass call with tracing.
        AppMethodBeat.i(64129)
        super.onDestroyView()
        AppMethodBeat.o(64129)
    }

    companion object
}

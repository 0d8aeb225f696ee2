/*
 * Shows a user agreement in a modal dialog, with an embedded web page and agree and disagree
 * buttons. newInstance stores the title and URL in the arguments bundle. initView calls
 * setupContent, which reads them, adds the web view to h5Container once and hands the URL to
 * initWebView to set the clients and load the page. Agree runs the listener from setAgreeListener
 * and then dismisses; disagree finishes the tracked activities. onDestroyView detaches and
 * destroys the web view and clears the field, so the next view gets a new one.
 */
package com.ixrovio.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager

class UserAgreementDialog : BaseQueueDialogFragment() {
    private var webView: H5WebView? = null
    private var agreeListener: (() -> Unit)? = null
    override fun getDialogWidth(): Int {
        AppMethodBeat.i(37775)
        // Width is 80% of the screen width, truncated to an int; a 1080 px screen gives 864.
        val width = (LuxScreenUtil.getScreenWidth() * 0.8).toInt()
        AppMethodBeat.o(37775)
        return width
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_dialog_user_agreement
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    /**
     * With the back key also consumed in initView, only the two buttons can close the dialog.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initView() {
        AppMethodBeat.i(37768)
        setupContent()
        requireView().findViewById<TextView>(R.id.tvDisagree).setOnClickListener {
            AppMethodBeat.i(37746)
            // Disagree finishes each activity the lifecycle manager lists and skips null entries;
            // the dialog is not dismissed here.
            val list: List<Activity?> = AppLifecycleManager.getInstance().getActivities()
            for (activity in list) {
                activity?.finish()
            }
            AppMethodBeat.o(37746)
        }
        requireView().findViewById<TextView>(R.id.tvAgree).apply {
            setOnClickListener {
                AppMethodBeat.i(37750)
                // The listener runs before dismiss; if none was set, agree only dismisses.
                agreeListener?.invoke()
                dismiss()
                AppMethodBeat.o(37750)
            }
            // The config service receives this layout's own drawable and colour ids, and whatever
            // it returns is applied as is.
            setBackgroundResource(ProjectConfigServiceImpl.getAgreeBackgroundRes(R.drawable.homepage_agree_bg))
            setTextColor(
                ResourceUtil.getColor(
                    ProjectConfigServiceImpl.getAgreeTextColorRes(R.color.white)
                )
            )
        }
        // The back key is consumed so the dialog cannot be dismissed without a choice
        dialog?.setOnKeyListener { _, keyCode, _ -> if (keyCode == KeyEvent.KEYCODE_BACK) true else false }
        AppMethodBeat.o(37768)
    }

    private fun openInBrowser(url: String?) {
        AppMethodBeat.i(37782)
        // Null or empty URLs return before any intent is built.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(37782)
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            // If no activity can handle the intent, the exception is caught and printed so the
            // dialog stays open; a null context starts nothing.
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(37782)
    }

    private fun initWebView(pageUrl: String) {
        AppMethodBeat.i(37774)
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                AppMethodBeat.i(37757)
                super.onReceivedTitle(view, title)
                AppMethodBeat.o(37757)
            }
        }
        webView?.webViewClient = object : WebViewClient() {
            // Only the agreement page itself loads in place; other links open in the browser
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppMethodBeat.i(37760)
                // The comparison is exact, so a trailing slash or a different query sends the link
                // to the browser. Returning true in both branches means the matching page is
                // reloaded by the explicit loadUrl call.
                if (TextUtils.equals(url, pageUrl)) {
                    view.loadUrl(url)
                } else {
                    openInBrowser(url)
                }
                AppMethodBeat.o(37760)
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                AppMethodBeat.i(37761)
                // Cancelling means a page with a certificate error does not load.
                handler.cancel()
                AppMethodBeat.o(37761)
            }
        }
        webView?.loadUrl(pageUrl)
        AppMethodBeat.o(37774)
    }

    private fun setupContent() {
        AppMethodBeat.i(37772)
        // Missing arguments become empty strings, and an empty URL is still passed on to
        // initWebView.
        val version = arguments?.getString("version") ?: ""
        val webPageUrl = arguments?.getString("url") ?: ""
        requireView().findViewById<FrameLayout>(R.id.h5Container)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvAgreementTitle).text = version
        // The web view is built only while the field is null, so repeated setupContent calls reuse
        // it but still reassign its clients and reload.
        if (webView == null) {
            val mWebView = H5WebView(context)
            mWebView.setScrollBarSize(0)
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            // Height is fixed at 260 dp, converted to pixels; width fills the container.
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LuxScreenUtil.dp2px(260F)
            )
            requireView().findViewById<FrameLayout>(R.id.h5Container).addView(mWebView, params)
            webView = mWebView
        }
        Log.v("h5WebView", "$webView")
        initWebView(webPageUrl)
        AppMethodBeat.o(37772);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37800)
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        // Clearing the field lets setupContent build a new web view if the view is created again.
        webView = null
        super.onDestroyView()
        AppMethodBeat.o(37800)
    }

    /**
     * Returns this for chaining, as in newInstance(title, url).setAgreeListener { }. The listener
     * is held only in this field and not in the arguments bundle.
     */
    fun setAgreeListener(listener: () -> Unit): UserAgreementDialog {
        AppMethodBeat.i(37770)
        this.agreeListener = listener
        AppMethodBeat.o(37770)
        return this
    }

    companion object {
        fun newInstance(title: String?, url: String?): UserAgreementDialog {
            AppMethodBeat.i(37742)
            val dialog = UserAgreementDialog()
            val bundle = Bundle()
            // The title is stored under the "version" key, and setupContent shows it as the
            // agreement title.
            bundle.putString("version", title)
            bundle.putString("url", url)
            dialog.arguments = bundle
            AppMethodBeat.o(37742)
            return dialog
        }
    }
}

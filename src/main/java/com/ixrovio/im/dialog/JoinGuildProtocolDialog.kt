/*
 * Shows a dialog in which the user must tick a protocol checkbox before applying to join a guild,
 * with the protocol page shown in an embedded web view. initView styles the views, loads the page,
 * wires the reject, accept and checkbox clicks, and starts a countdown that re-enables the accept
 * button when it reaches zero. Accepting reaches the listener only while the checkbox is ticked;
 * otherwise a hint popup is shown for four seconds. The popup timer and the countdown are each
 * kept in a field so that a new one disposes the old, and both are passed to addDisposable.
 */
package com.ixrovio.im.dialog

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyStroke
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.im.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.imageviewcloud.YppImageCloudView
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class JoinGuildProtocolDialog : BaseDialogFragment() {
    /**
     * Receives onAccept only from an accept tap made while the checkbox is ticked, just before the
     * dialog dismisses.
     */
    private var listener2: OnJoinGuildProtocolListener? = null
    /**
     * Starts false, so the first accept tap shows the hint unless the checkbox was ticked first.
     */
    private var protocolChecked: Boolean = false
    private var popupDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    private var webView: H5WebView? = null

    override fun initView() {
        val container = requireView().findViewById<ConstraintLayout>(R.id.layContainer)
        container.easyBackgroundRadius(12f, R.color.white)
        requireView().findViewById<TextView>(R.id.tvReject).easyStroke(R.dimen.dp_16, R.dimen.dp_1, R.color.color1D9AFF)
        requireView().findViewById<TextView>(R.id.tvPopupText).easyBackgroundRadius(20f, R.color.im_0D0C0C)
        loadProtocolPage()
        requireView().findViewById<TextView>(R.id.tvReject).setOnClickListener { dismiss() }
        updateProtocolSelection()
        requireView().findViewById<TextView>(R.id.tvAccept).setOnClickListener {
            if (!protocolChecked) {
                // Show the hint to check the protocol, hide it again after a few seconds
                requireView().findViewById<Group>(R.id.layPopup).visibleOrGone(true)
                // Disposes any earlier timer so that repeated taps restart the full four seconds,
                // instead of letting an older timer hide the popup early.
                popupDisposable?.dispose()
                popupDisposable = runAfterDelay(4, TimeUnit.SECONDS) {
                    requireView().findViewById<Group>(R.id.layPopup).visibleOrGone(false)
                }.also(::addDisposable)
            } else {
                listener2?.onAccept()
                dismiss()
            }
        }
        requireView().findViewById<View>(R.id.viewProtocol).setOnClickListener {
            protocolChecked = !protocolChecked
            updateProtocolSelection()
        }
        // Shows 5 straight away because the countdown's first tick arrives only after one second.
        requireView().findViewById<TextView>(R.id.tvAccept).text = "申请加入 (5)"
        startCountdown(5L)
    }

    private fun loadProtocolPage() {
        val url = "https://web.protocol.example/pandora/43292"
        requireView().findViewById<FrameLayout>(R.id.layH5)?.visibility = View.VISIBLE
        // Builds the web view only when none exists. onDestroyView clears the field, so a
        // recreated view gets a fresh instance.
        if (webView == null) {
            webView = H5WebView(context).apply {
                scrollBarSize = 0
                scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            }
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LuxScreenUtil.dp2px(400f)
            )
            requireView().findViewById<FrameLayout>(R.id.layH5).addView(
                webView, layoutParams
            )
        }
        Log.v("h5WebView", webView.toString())
        initWebView(url)
    }

    private fun initWebView(pageUrl: String) {
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
            }
        }
        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                // Cancelling the handler stops a page with a certificate error from loading.
                handler.cancel()
            }

            // The protocol page stays in the web view, any other link opens in the browser
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Compares the exact string, so any other URL, even a slight variant of the page
                // address, goes to the browser.
                if (TextUtils.equals(url, pageUrl)) {
                    view.loadUrl(url)
                } else {
                    openInBrowser(url)
                }
                // Returning true for every URL means the web view never follows a link itself, and
                // the matching URL is reloaded explicitly above.
                return true
            }
        }
        webView?.loadUrl(pageUrl)
    }

    private fun openInBrowser(url: String) {
        // Skips empty strings, which cannot be parsed into a usable link.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            // Does nothing when the fragment is detached and context is null.
            context?.startActivity(intent)
        } catch (e: Exception) {
            // Errors such as no installed app handling the link are printed and swallowed, so a
            // tap cannot crash the dialog.
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.im_dialog_msg_join_guild

    /**
     * Uses 90 percent of the screen width, for example 1080 px becomes 972 px.
     */
    override fun getDialogWidth(): Int = (LuxScreenUtil.getScreenWidth() * 0.9).toInt()

    /**
     * Returns the dialog so that it can be chained after newInstance.
     */
    fun setListener(listener: OnJoinGuildProtocolListener): JoinGuildProtocolDialog {
        listener2 = listener
        return this
    }

    private fun updateProtocolSelection() {
        if (protocolChecked) {
            // Ticking the checkbox hides the hint at once and cancels its pending hide timer.
            requireView().findViewById<Group>(R.id.layPopup).visibleOrGone(false)
            popupDisposable?.dispose()
            requireView().findViewById<YppImageCloudView>(R.id.ivProtocolSelect).loadResource(
                R.drawable.im_msg_check_selected
            )
        } else {
            requireView().findViewById<YppImageCloudView>(R.id.ivProtocolSelect).loadResource(
                R.drawable.im_msg_check_unselectd
            )
        }
    }

    // Keeps the accept button disabled while counting down the remaining seconds
    private fun startCountdown(seconds: Long) {
        countdownDisposable?.dispose()
        // With seconds = 5, intervalRange emits 1 to 5, one value per second after an initial
        // one-second delay. The map turns these into 4, 3, 2, 1 and 0, which are delivered on the
        // main thread.
        countdownDisposable = Flowable.intervalRange(1L, seconds, 1L, 1L, TimeUnit.SECONDS)
            .map(object : Function<Long, Long> {
                override fun apply(t: Long) = seconds - t
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, aLong: Long) {
                    onCountdownTick(success, aLong)
                }

                private fun onCountdownTick(success: Boolean, aLong: Long) {
                    // Each positive value keeps the button dimmed and disabled with the remaining
                    // seconds in its label. The final value 0 restores full opacity, enables the
                    // button and drops the number.
                    if (aLong > 0) {
                        requireView().findViewById<TextView>(R.id.tvAccept).run {
                            alpha = 0.5f
                            isEnabled = false
                            text = "申请加入 ($aLong)"
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvAccept).run {
                            text = "申请加入"
                            alpha = 1f
                            isEnabled = true
                        }
                    }
                }
            }).also(::addDisposable)
    }

    companion object {
        fun newInstance() = JoinGuildProtocolDialog()
    }

    interface OnJoinGuildProtocolListener {
        fun onAccept()
    }
}

/*
 * Hosts a web page inside a native screen and switches it between a loading overlay, the web
 * content and an error state. onCreate stores the activity and arguments, then reads from the page
 * URL whether the nav bar is hidden and what custom loading settings apply. onCreateView inflates
 * the layout, builds the H5WebView and places it either inside a pull-to-refresh layout or
 * straight into the state view. showLoading, hideLoading and showCoreView then toggle the overlay
 * against the web view, and onDestroyView tears the web view down. onCreate must run before
 * createView, and onCreateView before any of the show or hide calls.
 */
package com.velvatra.android.h5container.page

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView

import com.bx.soraka.Soraka
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.h5container.R
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.ScrollBoundaryDecider

import org.apache.commons.lang3.exception.ExceptionUtils

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * isHalf hides the title bar, and isRefresh decides whether the web view sits inside the refresh
 * layout or directly in the state view.
 */
open class H5ViewPage(private val isHalf: Boolean = false, private val isRefresh: Boolean = true) {

    interface JSInject {
        fun inject()
    }

    companion object {
        const val CUSTOM_HEIGHT_KEY = "CUSTOM_HEIGHT"

        const val CASE_TYPE_NONE = 0
        /**
         * Case type 1 hides the title bar, makes the default loading view's background transparent
         * and gives the web view a transparent background in the refresh branch.
         */
        const val CASE_TYPE_XXQ_SCREEN_WEB = 1
    }

    /**
     * Set this before onCreateView so that title bar visibility and transparency take it into
     * account; the titleBar getter reads it again on every call.
     */
    private var caseType: Int = CASE_TYPE_NONE

    fun setCaseType(caseType: Int) {
        this.caseType = caseType
    }

    /**
     * Filled in by onCreate from the arguments or the URL, and read by showLoading to decide
     * whether the title bar stays visible while loading.
     */
    open var h5HidedNavBar = false

    private var arguments: Bundle? = null

    /**
     * -1 selects the built-in loading_view layout; any other id is inflated instead, and then no
     * progress image or Doric skeleton is set up.
     */
    open var loadingViewResId: Int = -1
    open var loadingView: View? = null

    var coreView: View? = null

    private var animationDrawable: Animatable? = null

    var pageState: PageState = PageState.IN_VISIBLE
        set(value) {
            field = value
        }

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pageView: View

    open var isJSInject: Boolean = false

    open var jsInject: JSInject? = null

    open var isPageComplete: Boolean = false

    open var stateView: FrameLayout? = null

    private var h5TitleBar: H5TitleBar? = null

    /**
     * Returns null for half pages and for case type 1 even though the bar is still inflated (and
     * hidden), so every titleBar?. call is skipped in those modes.
     */
    val titleBar: H5TitleBar?
        get() {
            return if (isHalf || caseType == CASE_TYPE_XXQ_SCREEN_WEB) null else h5TitleBar
        }
    open var webView: H5WebView? = null

    private var refreshLayout: SmartRefreshLayout? = null

    open fun getLayoutID(): Int {
        return R.layout.fragment_h5
    }

    private var icon = ""
    private var text = ""
    /**
     * Any value other than 1 makes showLoading use the custom loading hook instead of the default
     * view; it is only changed from the "_loadingArgs_" data in the URL.
     */
    var rate: Float = 1F

    open var activity: Activity? = null

    /**
     * 自定义loading
     */
    private var doricPanel: DoricPanel? = null//用来展示doric文件

    open fun showErrorView(): Boolean {
        return false
    }

    open fun showErrorView(errorTitle: String?, errorDes: String?): Boolean {
        return false
    }

    open fun hideErrorView(): Boolean {
        return false
    }

    open fun isErrorViewVisible(): Boolean {
        return false
    }

    /**
     * Drops everything after the last '#', so "p?icon=a#top" is parsed as "p?icon=a" and the
     * fragment cannot leak into the last parameter.
     */
    private fun getCustomLoadingParams(url: String): Bundle {
        "_getCustomLoadingParams: $url".printLog()
        var url = url
        val index = url.lastIndexOf("#")
        if (index >= 0) {
            url = url.substring(0, index)
        }
        return H5CommonUtil.getUrlParams(url)
    }

    open fun jsBridgeLoaded() {

    }

    /**
     * An explicit "yppHideNavBar" argument takes priority over the URL query, and only the exact
     * string "1" hides the bar. A missing url becomes the text "null" through toString, and any
     * parse error counts as not hidden.
     */
    private fun h5HidedNavBar(): Boolean {
        val url = arguments?.getString("url").toString()
        val yppHideNavBar = if (arguments?.containsKey("yppHideNavBar") == true) {
            arguments?.getString("yppHideNavBar")
        } else {
            try {
                val params = H5CommonUtil.getUrlParams(url)
                if (params.containsKey("yppHideNavBar")) {
                    params.getString("yppHideNavBar")
                } else {
                    ""
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        }
        return TextUtils.equals("1", yppHideNavBar)
    }

    /**
     * LoadingView相关操作
     */
    open fun isShowLoadingNavBar() = false

    open fun isShowToolbar() = true

    open fun isPageFlagEnabled() = true

    /**
     * Runs only when the URL contains "_loadingArgs_" in any letter case. The literal
     * "_loadingArgs_=" is removed before decoding, so "h/p?_loadingArgs_=rate%3D0.5" becomes
     * "h/p?rate=0.5", which is then parsed for icon, rate and text.
     */
    private fun getCustomLoadingInfo() {
        "_getCustomLoadingInfo".printLog()
        val url = arguments?.getString("url") ?: ""
        if (!url.contains("_loadingArgs_", true)) {
            return
        }
        val params = Uri.decode(url.replace("_loadingArgs_=", ""))
        val customLoadingParams = getCustomLoadingParams(params)

        if (customLoadingParams.containsKey("icon")) {
            icon = customLoadingParams.getString("icon", "")
        }
        if (customLoadingParams.containsKey("rate")) {
            // A rate that is not a number makes toFloat throw NumberFormatException, and nothing
            // catches it here.
            rate = customLoadingParams.getString("rate", "0.0").toFloat()
        }
        if (customLoadingParams.containsKey("text")) {
            text = customLoadingParams.getString("text", "")
        }
    }

    private fun showDoricSkeletonKey() {
        if (arguments?.containsKey("skeletonKey") != true) {
            return
        }
        "_showDoricSkeletonKey".printLog()
        val skeletonKey = arguments?.getString("skeletonKey", "")

        val doricURL = "bundle://${skeletonKey}"

        val assetLoader = DoricJSLoaderManager.getInstance().loadJSBundle(doricURL)
        assetLoader.setCallback(object : AsyncResult.Callback<String> {
            override fun onFinish() {

            }

            override fun onError(throwable: Throwable?) {

            }

            override fun onResult(result: String?) {
                doLocalJSJob(result)
            }

            private fun doLocalJSJob(result: String?) {
                doricPanel?.config(result, skeletonKey, null)
            }

        })
    }

    /**
     * Builds a new loading view, removes the previous one from stateView and adds the new one. The
     * animation comes from the configured resource id first, then the APNG asset path, and finally
     * the built-in page_loading drawable.
     */
    open fun showDefaultLoadingView() {
        "_showDefaultLoadingView".printLog()

        // This local variable shadows the loadingView property; the property is replaced only at
        // the assignment below.
        var loadingView: View? = null
        var progressbar: ImageView? = null
        activity?.let {
            if (loadingViewResId != -1) {
                loadingView = LayoutInflater.from(it).inflate(loadingViewResId, stateView, false)
            } else {
                loadingView = LayoutInflater.from(it).inflate(R.layout.loading_view, stateView, false)
                if (caseType == CASE_TYPE_XXQ_SCREEN_WEB) {
                    loadingView?.setBackgroundColor(Color.TRANSPARENT)
                }
                progressbar = loadingView?.findViewById(R.id.loading_image)
                doricPanel = loadingView?.findViewById(R.id.skeletonKey)
                showDoricSkeletonKey()
            }
        }
        this.loadingView?.let { stateView?.removeView(it) }
        this.loadingView = loadingView
        if (this.loadingView != null) {
            stateView?.addView(this.loadingView)
        }
        //设置动画
        this.animationDrawable = when {
            H5Manager.getLoadingAnimationResourceId() != -1 -> {
                ResourceUtil.getDrawable(H5Manager.getLoadingAnimationResourceId()) as? AnimationDrawable
            }
            !H5Manager.getLoadingAnimationApngPath().isNullOrEmpty() -> {
                activity?.let { APNGDrawable.fromAsset(it, H5Manager.getLoadingAnimationApngPath()) }
            }
            else -> {
                ResourceUtil.getDrawable(R.drawable.page_loading) as? Animatable
            }
        }
        // The configured size applies only when both width and height are positive, and only to
        // the default layout's progress image.
        if (H5Manager.getLoadingAnimationWidth() > 0 && H5Manager.getLoadingAnimationHeight() > 0) {
            progressbar?.layoutParams?.width = H5Manager.getLoadingAnimationWidth()
            progressbar?.layoutParams?.height = H5Manager.getLoadingAnimationHeight()
        }

        progressbar?.setImageDrawable((this.animationDrawable ?: animationDrawable) as? Drawable)
        this.loadingView?.visibility = View.VISIBLE
        // Stopping before starting makes the animation restart from the beginning instead of
        // continuing a run already in progress.
        this.animationDrawable?.stop()
        this.animationDrawable?.start()
    }

    open fun showCustomLoadingView(icon: String?, text: String?) {

    }

    /**
     * Always returns true. After the overlay is chosen, the web view and any error view are hidden
     * so that only the loading state shows.
     */
    open fun showLoading(): Boolean {
        "_showLoading".printLog()
        val customLoading = rate != 1F
        when (customLoading) {
            true -> showCustomLoadingView(icon, text)
            else -> showDefaultLoadingView()
        }
        titleBar?.setRightButtonVisible(false)
        // The bar stays hidden while loading only if the page hides it and the subclass does not
        // ask for a loading nav bar; in that case the close button and toolbar line are hidden as
        // well.
        if (h5HidedNavBar && !isShowLoadingNavBar()) {
            titleBar?.visibility = View.GONE
            titleBar?.setCloseButtonVisible(false)
            titleBar?.toolbar?.setLineVisible(false)
        } else {
            titleBar?.visibility = View.VISIBLE
        }

        hideCoreView()
        hideErrorView()
        return true
    }

    /**
     * Returns early when there is no loading view or it is already not visible, so repeated calls
     * are harmless. Otherwise it starts a 300 ms fade-out, sets the view to GONE and releases the
     * Doric panel.
     */
    open fun hideLoading(): Boolean {
        if (loadingView == null || !(loadingView?.visibility == View.VISIBLE)) {
            return true
        }
        "_hideLoading".printLog()

        val animation: Animation = AlphaAnimation(1f, 0f)
        animation.duration = 300L
        loadingView?.startAnimation(animation)
        loadingView?.visibility = View.GONE
        doricPanel?.onActivityDestroy()
        return true
    }

    open fun updateProgressValue(progresValue: Float?) {

    }

    fun hideCoreView(): Boolean {
        coreView?.visibility = View.GONE
        return true
    }

    /**
     * Reverses showLoading: the web content is shown, then any error view and the loading overlay
     * are hidden.
     */
    open fun showCoreView(): Boolean {
        coreView?.visibility = View.VISIBLE
        hideErrorView()
        hideLoading()
        return true
    }

    /**
     * 初始化操作
     */
    fun onCreate(activity: Activity?, arguments: Bundle?) {
        this.activity = activity
        this.arguments = arguments
        h5HidedNavBar = h5HidedNavBar()
        getCustomLoadingInfo()
    }

    open fun createView(container: ViewGroup?): View {
        return onCreateView(LayoutInflater.from(activity), container, null)
    }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pageView = inflater.inflate(getLayoutID(), container, false)
        stateView = pageView.findViewById(R.id.h5_state_view)
        h5TitleBar = pageView.findViewById(R.id.h5_title_bar)
        if (caseType == CASE_TYPE_XXQ_SCREEN_WEB) {
            h5TitleBar?.visibility = View.GONE
        } else {
            h5TitleBar?.visibility = if (isHalf) View.GONE else View.VISIBLE
        }
        // Construction time is logged. On failure the error is reported and offered to the
        // exception module; it is rethrown unless that module returns true, and in that case
        // webView stays null and later webView?. calls do nothing.
        try {
            val start = System.currentTimeMillis()
            webView = H5WebView(activity)
            "new H5WebView costTime = ${System.currentTimeMillis() - start}".printLog()
        } catch (e: Exception) {
            Soraka.reportErrorWithContent("WEB_CONTAINER", "WEBVIEW_INITIAL_FAILURE", "webview初始化失败",
                    ExceptionUtils.getStackTrace(e))
            val exceptionModule = H5Manager.getExceptionModule()
            if (exceptionModule == null || !exceptionModule.handleException(activity, e)) {
                ExceptionUtils.getStackTrace(e).printLog()
                throw e
            }
        }
        refreshLayout = pageView.findViewById(R.id.refresh_layout)
        var childContainer: ViewGroup? = null

        if (isRefresh) {
            refreshLayout?.visibility = View.VISIBLE
            childContainer = refreshLayout?.findViewById<FrameLayout>(R.id.refresh_layout_child_container)
            webView?.let {
                childContainer?.addView(it)
                "_isRefresh addView".printLog()
            }
            if (caseType == CASE_TYPE_XXQ_SCREEN_WEB) {
                webView?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))//告别白色的背景
            }
            refreshLayout?.setEnableLoadMore(false)
            coreView = webView

            // Pull-to-refresh is allowed only while the web content is scrolled to the top
            // (scrollY of 0 or less), and load-more is never allowed.
            refreshLayout?.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                override fun canRefresh(content: View?): Boolean {
                    return (webView?.scrollY ?: 0) <= 0
                }

                override fun canLoadMore(content: View?) = false
            })
        } else {
            webView?.let {
                stateView?.addView(it)
                "_addView".printLog()
            }
            webView?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))//告别白色的背景
            coreView = webView
            refreshLayout?.visibility = View.GONE
        }

        // The height rate comes from the activity intent and defaults to 1. After the first layout
        // pass the listener removes itself; a rate below 1 scales the measured height, so 0.6 of
        // 2000 px gives 1200 px. The cast requires pageView's layout params to be
        // FrameLayout.LayoutParams.
        val customHeightRate = activity?.intent?.getFloatExtra(CUSTOM_HEIGHT_KEY, 1F)
        pageView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                pageView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                if ((customHeightRate ?: 0f) < 1f) {
                    val H = pageView.measuredHeight
                    (pageView.layoutParams as FrameLayout.LayoutParams).also {
                        it.height = (customHeightRate?.times(H) ?: 0f).toInt()
                        pageView.layoutParams = it
                    }
                }
            }
        })
        return pageView
    }

    /**
     * Stops loading, blanks the content, clears history, detaches the web view from its parent and
     * drops the chrome client before destroy. Clearing the property afterwards makes later
     * webView?. calls no-ops.
     */
    open fun onDestroyView() {
        webView?.let {
            "_onDestroyView".printLog()
            it.stopLoading()
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            it.clearHistory()
            it.removeAllViews()
            //保证这里将webView进行从容器中移除
            (it.parent as? ViewGroup)?.removeView(it)
            it.webChromeClient = null
            it.destroy()
        }
        webView = null
    }

    /**
     * Null messages are skipped. Each line is tagged with the web view's sessionId, which prints
     * as null once the view has been destroyed.
     */
    private fun String?.printLog() {
        if (null == this) return
        H5LogUtil.logAlways("H5ViewPage $this; sessionId = ${webView?.sessionId}")
    }
}

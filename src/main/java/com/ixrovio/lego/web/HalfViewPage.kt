/*
 * Shows a web page in a half-screen container: an H5WebView sits inside a state frame, with
 * caller-set height, corner radius, background colour, loading animation and error icon. Height,
 * corner radius and the web view's background are read once, in onCreateView, so their setters
 * must run before the view is created; showLoading reads the colour and asset name again on every
 * call. showLoading, showErrorView and hideLoading switch the frame between the web view, a
 * loading view and an error view. Apart from the setters and the errorIcon getter, each method
 * first hands the call to PatchDispatcher and returns early when the result reports it as
 * supported.
 */
package com.ixrovio.lego.web

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.ScreenUtil

/**
 * 半屏展示Page，在原有Page基础上增加下列功能
 * 1、可控制Page的高度、圆角、自定义背景
 * 2、允许外部定制loading、error的图标
 */
class HalfViewPage : H5ViewPage(true, false) {

    /**
     * 默认高度
     */
    private fun getDefaultHeight(): Int {
        // When the dispatcher supports the call, its result replaces the computed height; the
        // AppMethodBeat i/o calls below bracket the body with the same number.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 4)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(47299)
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
        // 1080*952/750 = 1370 pixels.
        val height = ScreenUtil.getScreenWidth() * 952 / 750
        AppMethodBeat.o(47299)
        return height
    }

    /**
     * 设置Page高度
     */
    private var pageHeight = 0

    /**
     * 设置窗口圆角
     */
    var cornerRadius = 0f

    /**
     * 是否透明，用于设置网页和loading视图的默认背景色
     */
    private var transparent = false

    /**
     * 是否可取消
     */
    private var cancelable = false


    /**start 自定义error loading**/
    /*资源文件*/
    private var assetName: String? = ""
    /**
     * Colour hex without the leading '#'; empty or null means the transparent-or-white default.
     */
    private var backgroundColor: String? = ""

    /*状态视图*/
    private var inflater: LayoutInflater? = null
    /**
     * Looked up from each newly inflated loading view, so it always points at the current one.
     */
    private var loadingImage: ImageView? = null
    /**
     * Stays null until the first showErrorView and is cleared again in onDestroyView.
     */
    private var errorView: View? = null
    /**
     * Must name an animation drawable, because startLoadingAnimation casts it to
     * AnimationDrawable.
     */
    private var loadingIconRes = R.drawable.page_loading
    /**
     * -1 means "not set", so errorIcon falls back to the default error drawable.
     */
    private var errorIconRes: Int = -1
    val errorIcon: Int
        get() = if (errorIconRes != -1) errorIconRes else R.drawable.lego_default_icon_error_data
    /**end 自定义error loading**/

    /**
     * 记录网页加载失败的时候，点击返回执行的操作
     */
    var backAction: (() -> Unit)? = null

    /**
     * 记录网页加载失败的时候，显示失败图标，未设置时使用默认图标
     */
    fun setErrorIcon(@DrawableRes res: Int) {
        // Read only when the error view is first inflated, so a change after that shows only once
        // the view has been rebuilt.
        errorIconRes = res
    }

    /**
     * 设置页面高度
     */
    fun setPageHeight(height: Int) {
        // Taken as dp and converted in adjustHeight; zero or a negative value selects the
        // screen-width-based default.
        pageHeight = height
    }

    /**
     * 设置是否可取消
     */
    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The order matters: createPageView must run first, because the following steps use the
        // pageView, stateView and webView it assigns.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, container, savedInstanceState), this, false, 12475, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(47292)
        createPageView(inflater, container)
        applyBackground()
        applyRoundOutline()
        adjustHeight()
        AppMethodBeat.o(47292)
        return pageView
    }

    private fun createPageView(inflater: LayoutInflater, container: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(inflater, container), this, false, 12475, 2).isSupported) {
            return
        }
        AppMethodBeat.i(47296)
        this.inflater = inflater
        // Inflated with the container only for layout params and not attached, so adjustHeight can
        // set the height on those params before the host adds the view.
        pageView = inflater.inflate(R.layout.lego_half_web_layout, container, false)
        stateView = pageView.findViewById<FrameLayout>(R.id.h5_state_view)
        // The web view is created in code and added to the state frame, which also receives the
        // loading and error views.
        webView = H5WebView(activity)
        stateView?.addView(webView)
        // coreView is the same web view, so hideCoreView hides the page content.
        coreView = webView
        AppMethodBeat.o(47296)
    }

    /**
     * 根据传入高度，将页面适配到当前分辨率
     */
    private fun adjustHeight() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 3).isSupported) {
            return
        }
        AppMethodBeat.i(47298)
        // For example, setPageHeight(400) yields dp2px(400); with no height set, the screen-width
        // ratio is used.
        pageView.layoutParams.height = if (pageHeight > 0) ScreenUtil.dp2px(pageHeight) else getDefaultHeight()
        AppMethodBeat.o(47298)
    }


    /**
     * 设置网页及loading视图的背景色（不含#的色值）
     */
    fun setBackgroundColor(color: String?) {
        backgroundColor = color
    }

    /**
     * 设置资源名称
     */
    fun setAssetName(name: String?) {
        assetName = name
    }

    /**
     * 设置是否透明
     */
    fun setTransparent(transparent: Boolean) {
        this.transparent = transparent
    }

    private fun applyBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 5).isSupported) {
            return
        }
        AppMethodBeat.i(47300)
        // TextUtils.isEmpty treats null as empty, so a null colour takes the default branch.
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                // For example, "ff0000" becomes "#ff0000"; a string that parseColor rejects
                // throws, and the catch applies the default.
                webView?.setBackgroundColor(Color.parseColor("#$backgroundColor"))
            } catch (e: Exception) {
                webView?.setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
            }


        } else {
            webView?.setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
        }
        AppMethodBeat.o(47300)
    }

    private fun applyRoundOutline() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47294)
        // Rounding is skipped entirely unless cornerRadius, in dp, is set above zero before
        // onCreateView.
        if (cornerRadius > 0) {
            stateView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view, outline), this, false, 12472, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(47280)

                    view?.run {
                        // The rectangle reaches cornerRadius pixels below the view's bottom edge,
                        // so only the top two corners are rounded inside the visible area.
                        outline?.setRoundRect(
                            0,
                            0,
                            width,
                            height + ScreenUtil.dp2px(cornerRadius),
                            ScreenUtil.dp2px(cornerRadius).toFloat()
                        )
                    }
                    AppMethodBeat.o(47280)
                }
            }
            // Without clipping, the outline would only affect shadows and the children would still
            // draw square corners.
            stateView?.clipToOutline = true
        }
        AppMethodBeat.o(47294)
    }

    /**
     * 显示动画Loading的视图
     */
    override fun showLoading(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 9)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(47308)
        // Removing the previous loading view first stops repeated calls from stacking copies in
        // the state frame.
        loadingView?.let { stateView?.removeView(it) }
        // Passing stateView supplies layout params, and attachToRoot is false because addView
        // attaches the view below.
        loadingView = inflater?.inflate(R.layout.web_loading, stateView, false)
        loadingImage = loadingView?.findViewById(R.id.iv_loading)

        // Same colour rule as applyBackground, repeated because this view is recreated on every
        // call.
        if (!TextUtils.isEmpty(backgroundColor)) {
            loadingView?.run {
                try {
                    setBackgroundColor(Color.parseColor("#$backgroundColor"))
                } catch (e: Exception) {
                    setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
                }
            }
        } else {
            loadingView?.run {
                setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
            }
        }


        stateView?.addView(loadingView)
        loadingView?.visibility = View.VISIBLE
        //指定资源名时使用APNG动画作为loading
        if (assetName == "xyz_live_ballgame") {
            // Only the one asset name compared above loads an APNG from assets; every other value,
            // including empty, uses the frame animation.
            val drawable = APNGDrawable.fromAsset(activity, "$assetName.png")
            loadingImage?.setImageDrawable(drawable)
        } else {
            startLoadingAnimation()
        }

        // Loading hides both the web content and any error view, so one state shows at a time.
        hideCoreView()
        hideErrorView()

        AppMethodBeat.o(47308)
        return true
    }

    private fun startLoadingAnimation() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 10).isSupported) {
            return
        }
        AppMethodBeat.i(47310)
        // The cast throws if loadingIconRes is not an animation drawable; a null drawable skips
        // both calls below.
        val drawable =
            ContextCompat.getDrawable(
                EnvironmentService.getInstance().context,
                loadingIconRes
            ) as AnimationDrawable?
        loadingImage?.setImageDrawable(drawable)
        // AnimationDrawable.start does nothing while already running, so stopping first restarts
        // from the first frame.
        drawable?.stop()
        drawable?.start()
        AppMethodBeat.o(47310)
    }

    /**
     * 显示错误视图
     */
    override fun showErrorView(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(47303)
        // The error view is inflated and wired once per view, then reused by later calls, which only
        // toggle visibility.
        if (errorView == null) {
            // Uses the inflater saved in createPageView; before onCreateView it is null and no
            // error view is made.
            errorView = inflater?.inflate(R.layout.web_error, stateView, false)
            (errorView?.findViewById<TextView>(R.id.tvErrorView))?.let { tv ->
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, errorIcon, 0, 0)
            }
            stateView?.addView(errorView)
            errorView?.let {
                it.findViewById<TextView>(R.id.tv_error_back)?.let { tv ->
                    tv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 12473, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(47283)

                            // A caller-supplied backAction takes priority; otherwise the hosting
                            // activity is finished once, unless it is already finishing.
                            if (backAction != null) {
                                backAction?.invoke()
                            } else {
                                if (activity?.isFinishing != true) {
                                    activity?.finish()
                                }
                            }
                            AppMethodBeat.o(47283)
                        }
                    })
                }
            }
            errorView?.let {
                it.findViewById<TextView>(R.id.tv_error_reload)?.let { tv ->
                    tv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 12474, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(47284)

                            // showLoading hides the error view itself, and reload then starts the
                            // fetch again; setting GONE below repeats that hiding.
                            showLoading()
                            webView?.reload()
                            errorView?.visibility = View.GONE

                            AppMethodBeat.o(47284)
                        }
                    })
                }
            }
        }
        // Reached on every call, whether the view was just inflated or reused.
        errorView?.visibility = View.VISIBLE
        // Loading and web content are hidden so the error view is the only visible state.
        hideLoading()
        hideCoreView()
        AppMethodBeat.o(47303)
        return true
    }


    /**
     * 隐藏加载状态视图
     */
    override fun hideLoading(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 8)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(47305)
        loadingView?.run {
            // The check keeps repeated calls from replaying the 300 ms fade on a view that is
            // already gone.
            if (visibility == View.VISIBLE) {
                startAnimation(AlphaAnimation(1f, 0f).apply { duration = 300 })
                loadingView?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(47305)
        return true
    }

    /**
     * 隐藏错误视图
     */
    override fun hideErrorView(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 7)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(47304)
        errorView?.visibility = View.GONE
        AppMethodBeat.o(47304)
        return true
    }


    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12475, 11).isSupported) {
            return
        }
        AppMethodBeat.i(47311)
        // Cleared so the click listener cannot run a stale action; callers must set it again for a
        // new view.
        backAction = null
        super.onDestroyView()
        // Reset after super so the next showErrorView inflates into the new state frame and does
        // not reuse a view from the destroyed hierarchy.
        errorView = null
        AppMethodBeat.o(47311)
    }

    companion object {
    }
}

/*
 * Hosts an H5 page in a half-screen panel over a transparent, full-screen window. onCreate merges
 * extra parameters into the intent, closes the screen if login is required but missing or the
 * subclass asks for landscape, then inflates the layout and adds an H5HalfFragment. The fragment
 * is configured from the subclass's abstract and open hooks (height, radius, colours, loading
 * image, error image). A HalfH5ActivityDelegate tied to that fragment receives activity results,
 * back presses and outgoing events. Most methods first ask PatchDispatcher and, when it reports
 * the call as supported, return its result instead of running their own body.
 */
package com.ixrovio.lego.web

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.mivomex.common.util.fix.view.FixRelativeLayout
import com.elralix.ui.util.ActivityUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.H5ActivityDelegate
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.h5container.util.H5ProcessUtils
import com.velvatra.android.h5container.widget.IH5Activity
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxViews
import com.velvatra.util.base.ScreenUtil

/**
 * 半屏页面
 *
 *
 */
abstract class BaseHalfWebActivity : AppCompatActivity(), IH5Activity {

    /**
     * Set only by attachFragment; while null, events are dropped, activity results go to super and
     * back presses go to the system.
     */
    private var delegate: HalfH5ActivityDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // PatchDispatcher pattern used throughout: a supported dispatch replaces the whole body,
        // so none of the steps below run.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 12469, 0).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Must run before getUrl, because it may overwrite the "url" extra that getUrl reads.
        parseIntentParams()
        val params = H5CommonUtil.parseUrlParams(getUrl())
        //需要登录而没有登录时退出
        if (H5ProcessUtils.isMainProcess(application)) {
            if (needLogin(params) || "1" == getNeedLogin()) {
                if (!AccountService.getInstance().isLoggedIn) {
                    AccountService.getInstance().clearSession()
                    finish()
                    return
                }
            }
        }
        // onPageFinished is still called before finishing, and no layout is inflated in this case.
        if (isLandscape()) {
            onPageFinished()
            finish()
            return
        }
        // The layout draws behind the status bar, which is made transparent so the area above the
        // panel shows through.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        // updateTopIcon, loadHalfFragment and bindRootClick all look up views, so the content view
        // must be set first.
        setContentView(R.layout.half_web_layout)
        updateTopIcon()
        loadHalfFragment(savedInstanceState)
        bindRootClick()
    }

    /**
     * The argument is the parsed URL parameter bundle, not the activity intent; it returns true
     * only when "needLogin" is exactly "1".
     */
    private fun needLogin(intent: Bundle): Boolean {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(intent), this, false, 12469, 3)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else intent.containsKey("needLogin") && "1" == intent.getString("needLogin")
    }

    protected open fun getNeedLogin(): String {
        return ""
    }

    /**
     * 向H5发送事件
     *
     * @param event
     */
    fun sendEvent(event: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 12469, 1).isSupported) {
            return
        }
        // Safe calls mean nothing is sent if no fragment is attached yet or it has no bridge
        // context.
        delegate?.bridgeContext?.onEvent(event, "")
    }

    /**
     * 向H5发送带参数的事件
     *
     * @param event
     */
    fun sendEventWithArgs(event: String, args: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event, args), this, false, 12469, 2).isSupported) {
            return
        }
        delegate?.bridgeContext?.onEvent(event, args)
    }

    /**
     * 关闭H5页面
     */
    protected abstract fun closeWebView()

    protected abstract fun onPageFinished()

    /**
     * 地址
     *
     * @return
     */
    private fun getUrl(): String {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12469, 5)
        if (patch.isSupported) {
            return patch.result as String
        }

        // Returns "" when there are no extras or no "url", and percent-decodes the stored value.
        return Uri.decode(intent.extras?.getString("url") ?: "")
    }

    /**
     * 是否是横屏页面
     *
     * @return
     */
    protected abstract fun isLandscape(): Boolean

    /**
     * 高度(单位是pt)
     *
     * @return
     */
    protected abstract fun getContainerHeight(): Int

    /**
     * 圆角
     *
     * @return
     */
    protected abstract fun getBorderRadius(): Float

    /**
     * 是否透明
     *
     * @return
     */
    protected abstract fun isTranslucent(): Boolean

    /**
     * 加载失败的图片
     * @return
     */
    protected open fun getErrorImage(): Int {
        return 0
    }

    /**
     * 背景色
     *
     * @return
     */
    protected open fun getWebBgColor(): String {
        return ""
    }

    /**
     * loading动画地址
     *
     * @return
     */
    protected abstract fun getLoadingImage(): String

    /**
     * 右上角挂件地址
     *
     * @return
     */
    protected open fun getAccessoryImgUrl(): String {
        return ""
    }

    /**
     * 右上角挂件地址距离底部的偏移量
     * @return
     */
    protected open fun getAccessoryImgOffset(): Int {
        return 0
    }

    /**
     * 禁用滚动
     *
     * @return
     */
    protected abstract fun isScrollDisabled(): Boolean

    /**
     * 更新右上角挂件
     */
    protected fun updateTopIcon() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12469, 6).isSupported) {
            return
        }
        if (!TextUtils.isEmpty(getAccessoryImgUrl())) {
            findViewById<ImageView>(R.id.ivTopIcon).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.ivTopIcon).layoutParams as RelativeLayout.LayoutParams).bottomMargin = -ScreenUtil.dp2px(getAccessoryImgOffset())
            // Only this value sets a drawable here; any other non-empty URL makes the view visible
            // without assigning an image.
            if (TextUtils.equals(getAccessoryImgUrl(), "xyz_live_containerTop")) {
                findViewById<ImageView>(R.id.ivTopIcon).setImageResource(com.ixrovio.lego.R.drawable.lego_fans_top_icon)
            }
        }
    }

    protected fun loadHalfFragment(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 12469, 8).isSupported) {
            return
        }
        // A null state means a fresh start, so a new fragment is built; after recreation the
        // FragmentManager has already restored it.
        if (savedInstanceState == null) {
            try {
                val fragment = H5HalfFragment()
                val arguments = Bundle()
                arguments.putString("url", getUrl())
                if (!TextUtils.isEmpty(getLocalLoad())) {
                    arguments.putString("localload", getLocalLoad())
                }
                fragment.arguments = arguments
                val viewPage = HalfViewPage()
                viewPage.setPageHeight(getPageHeight())
                viewPage.setBackgroundColor(getWebBgColor())
                viewPage.setAssetName(getLoadingImage())
                viewPage.setTransparent(isTranslucent())
                viewPage.cornerRadius = getBorderRadius()
                viewPage.setCancelable(isScrollDisabled())
                viewPage.setErrorIcon(getErrorImage())
                fragment.viewPage = viewPage
                // The delegate is attached before the add, so it already points at this fragment
                // when the transaction runs.
                attachFragment(fragment)
                ActivityUtils.addFragment(supportFragmentManager, fragment, R.id.fl_half_web)
            } catch (e: IllegalStateException) {
                Log.d(BaseHalfWebActivity::class.java.simpleName, e.message.toString())
            }

        } else {
            (supportFragmentManager.findFragmentById(R.id.fl_half_web) as? H5HalfFragment)?.let { attachFragment(it) }
        }
    }

    protected open fun getLocalLoad(): String {
        return ""
    }

    private fun attachFragment(fragment: H5HalfFragment) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(fragment), this, false, 12469, 9).isSupported) {
            return
        }
        // Each call replaces any previous delegate with a new one.
        delegate = HalfH5ActivityDelegate()
        delegate?.init(this, fragment)

    }

    private fun parseIntentParams() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12469, 4).isSupported) return
        // Works on a copy of the extras, or on an empty bundle, and writes the merged result back
        // at the end.
        val bundle = intent.extras ?: Bundle()
        val cs = intent.extras?.getString("NTeRQWvye18AkPd6G") ?: ""
        if (!TextUtils.isEmpty(cs)) {
            // A value starting with "http" is parsed as a URL with a query; any other value is
            // parsed as a bare parameter string.
            if (cs.startsWith("http")) {
                val params = H5CommonUtil.parseUrlParams(cs)
                bundle.putAll(params)
            } else {
                val patams = H5CommonUtil.parseParams(cs)
                bundle.putAll(patams)
            }
        } else {
            // With no value under that key, a "url" that does not start with "http" (including a
            // missing one, read as "") is itself parsed as parameters.
            val url = bundle.getString("url") ?: ""
            if (!url.startsWith("http")) {
                val params = H5CommonUtil.parseParams(url)
                bundle.putAll(params)
            }
        }
        // putExtras overwrites existing keys, so parsed parameters replace extras with the same
        // name.
        intent.putExtras(bundle)
    }

    private fun bindRootClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12469, 7).isSupported) {
            return
        }
        findViewById<FixRelativeLayout>(R.id.web_half_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 12468, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(47093)
                // A tap outside the panel first dismisses an open keyboard; only a tap with no
                // keyboard shown closes the page.
                if (LuxViews.isKeyboardShown(this@BaseHalfWebActivity)) {
                    KeyboardUtil.hideKeyboard(findViewById<FrameLayout>(R.id.fl_half_web))
                } else {
                    closeWebView()
                }
                AppMethodBeat.o(47093)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 12469, 10).isSupported) {
            return
        }
        // With a delegate present, results go only to the fragment and super is not called.
        if (delegate == null) {
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            delegate?.forwardActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12469, 12).isSupported) {
            return
        }
        // 页面未处理返回键时才交给系统处理
        if (delegate?.handleBackPressed() != true) {
            // Also reached when there is no delegate, since a null result is not true.
            super.onBackPressed()
        }
    }

    override fun getActivityDelegate(): H5ActivityDelegate {
        val patch = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12469, 11)
        // With no attached delegate, this returns a new unattached one on each call without
        // storing it.
        return if (patch.isSupported) {
            patch.result as H5ActivityDelegate
        } else delegate ?: HalfH5ActivityDelegate()
    }

    protected open fun getPageHeight(): Int {
        val patch = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12469, 13)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Height is given in pt on a 375-wide design and scaled by the shorter screen side in dp;
        // 1080 px at 480 dpi gives 360 dp, so a height of 400 becomes 360 / 375 * 400 + 0.5 =
        // 384.5, which is truncated to 384.
        if (getContainerHeight() > 0) {
            val dm = resources.displayMetrics
            // Taking the smaller dimension keeps the result the same in portrait and landscape.
            val screenWidth = if (dm.widthPixels < dm.heightPixels) {
                dm.widthPixels
            } else {
                dm.heightPixels
            }
            val dpi = dm.densityDpi
            return (screenWidth / (dpi / 160.0) / 375 * getContainerHeight() + 0.5f).toInt()
        }
        // A non-positive container height yields 0.
        return 0
    }

    companion object
}

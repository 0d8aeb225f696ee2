/*
 * Hosts a Doric panel in a fragment: it reads "source", "args", "bundle" and layout options from
 * its arguments, loads the script bundle through Doric's JS loader and configures the panel with
 * the result. Calls into the script through dispatchToDoric are held until loading finishes, and
 * onFinish then sends the last held call. The fragment is also the script's navigator: push
 * becomes a Navigation-component jump to another Doric destination, and pop becomes navigateUp or
 * a DialogDismissEvent posted on EventBus. The fragment's pause, resume and destroy callbacks
 * drive the panel's lifecycle by hand.
 */
package com.ixrovio.doric.widget

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.cancel
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.doric.R
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.doric.util.XxqDoricUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.doric.common.YPPDoricLocalResource
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import pub.doric.DoricSingleton
import pub.doric.async.AsyncResult
import pub.doric.navigator.IDoricNavigator
import pub.doric.utils.DoricLog

class XxqLoadDoricFragment : BaseFragment(), IDoricNavigator {
    /**
     * Set once in initView from the inflated layout; it stays null until then, so every panel?.
     * call before that does nothing.
     */
    var panel: XxqDoricPanel? = null

    /**
     * 模块可以自己通过 listener 监听 doric 发来的自定义事件 arg1 为事件名， arg2 为事件要带的参数
     */
    var intentListener: ((arg1: String, arg2: String?) -> Unit)? = null

    /**
     * Stops initView from loading the script a second time when onCreateView hands back the
     * retained rootView.
     */
    private var viewInitialized: Boolean = false
    /**
     * Set only in onFinish; until then dispatchToDoric stores its call instead of sending it.
     */
    private var loaded: Boolean = false
    /**
     * Holds only the latest call made before loading finished, because each new call overwrites
     * both fields.
     */
    private var pendingMethod: String? = null
    private var pendingArgs: Any? = null
    private var layoutConfig: DialogLayoutConfig? = null

    // 显示 loading 页，js 回调时取消
    private val showLoadingRunnable = Runnable {
        showLoading()
    }

    companion object

    fun loadJS(source: String, args: String?) {
        DoricSingleton.getInstance().getJSLoaderManager().loadJSBundle(source).setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String?) {
                // Loading must be stopped on both outcomes, so this cancel runs before the result
                // is checked.
                cancel(showLoadingRunnable)
                if (result.isNullOrEmpty()) {
                    LogUtil.i("[XxqCustomDoricDialog] result is null js:$source")
                    LuxToast.show("\u52a0\u8f7d\u6570\u636e\u5931\u8d25")
                    // A failed load with a "bundle" argument tells the host, through EventBus, to
                    // dismiss the dialog named by that bundle.
                    arguments?.getString("bundle").let {
                        if (it != null) {
                            EventBus.getDefault().post(DialogDismissEvent(it))
                        }
                    }
                    return
                }
                LogUtil.i("[XxqCustomDoricDialog] onSuccess js:$source")
                // 拼出当前 avengar 包名
                val bundleAlias = arguments?.getString("bundle")
                val alias = XxqDoricUtils.stripPrefixBeforeUnderscore(source)
                panel?.config(result, YPPDoricLocalResource.getSpliceAlias(alias, bundleAlias)
                        , args)
                val doricNavigator = panel?.getDoricContext()
                // Registering this fragment as navigator routes the script's push and pop calls to
                // the overrides below.
                doricNavigator?.setDoricNavigator(this@XxqLoadDoricFragment)
                // 延迟 100ms 关闭 loading
                delayOnUiThreadFunction(100) {
                    resetLoadingState()
                }
            }

            override fun onError(t: Throwable) {
                LogUtil.i("[XxqCustomDoricDialog] onError js:$source")
                runOnUiThread {
                    cancel(showLoadingRunnable)
                    LuxToast.show("\u52a0\u8f7d\u6570\u636e\u5931\u8d25")
                    arguments?.getString("bundle").let {
                        if (it != null) {
                            EventBus.getDefault().post(DialogDismissEvent(it))
                        }
                    }
                }
            }

            // Runs after either onResult or onError, so the loading view is hidden and loaded
            // becomes true even after a failed load.
            override fun onFinish() {
                runOnUiThread {
                    hideLoadingView(view?.findViewById(R.id.ivLoading))
                    addDebugLabel(source)
                    loaded = true
                    // Sends the call held by dispatchToDoric now that the script can receive it.
                    if (pendingArgs != null || pendingMethod != null) {
                        dispatchToDoric(pendingMethod.stringOrEmpty(), pendingArgs)
                    }
                }
            }

        })
    }

    fun updateData(args: Any?) {
        dispatchToDoric("updateData", args)
    }

    /**
     * String, JSONObject and Int go to callEntity unchanged; any other object is first serialized
     * by JsonUtil and parsed into a JSONObject, so a data object arrives in the script as its JSON
     * fields.
     */
    fun dispatchToDoric(methodName: String, args: Any?) {
        if (loaded) {
            if (args == null) {
                panel?.getDoricContext()?.callEntity(methodName)
            } else if (args is String || args is JSONObject || args is Int) {
                panel?.getDoricContext()?.callEntity(methodName, args)
            } else {
                val jsonObject = JSONObject(JsonUtil.toJsonString(args))
                panel?.getDoricContext()?.callEntity(methodName, jsonObject)
            }
        } else {
            pendingMethod = methodName
            pendingArgs = args
        }
    }

    override fun initView() {
        super.initView()
        if (viewInitialized) {
            return
        }
        // Read before loadJSBundle, which checks needLoadStyle to decide whether to show the
        // spinner.
        layoutConfig = arguments?.getParcelable("layout_config")

        val doricPanel = rootView.findViewById<XxqDoricPanel>(R.id.xxqDoricPanel)
        panel = doricPanel
        panel?.intentListener = fun(arg1: String, arg2: String?) {
            intentListener?.invoke(arg1, arg2)
        }

        val context = context
        // The panel is taken off the context's lifecycle so that its pause, resume and destroy
        // come only from this fragment's callbacks.
        if (context is LifecycleOwner) {
            panel?.let { context.lifecycle.removeObserver(it) }
        }
        // Loaded once the panel is in place, since a loader that already holds the script calls
        // back at once and the result is configured into the panel.
        loadJSBundle()
        viewInitialized = true
    }

    override fun getLayoutId(): Int {
        return R.layout.xxq_doric_framgent_panel
    }

    /**
     * Returns null when the fragment has no view; Navigation.findNavController throws
     * IllegalStateException if no NavController is set on the view or its parents.
     */
    fun getNavController(): NavController? {
        return view?.let { Navigation.findNavController(it) }
    }

    fun loadJSBundle() {
        val source = arguments?.getString("source")
        val jsonString = arguments?.getString("args")
        // When arguments are null, layoutConfig is null too, so no spinner shows before the early
        // return below.
        if (layoutConfig?.needLoadStyle.booleanOrFalse()) {
            showLoading()
        }
        if (arguments == null) {
            DoricLog.e("XxqLoadDoricFragment argument is null")
            return
        }
        // A null or empty source loads nothing, so loaded stays false and every dispatchToDoric
        // call stays held.
        if (!source.isNullOrEmpty()) {
            loadJS(source, jsonString)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        panel?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new view is inflated only when none is retained, and only then is viewInitialized
        // cleared so initView loads again.
        return rootView ?: run {
            viewInitialized = false
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroy() {
        // The navigator is cleared before the panel is destroyed, so the script cannot call push
        // or pop on a destroyed fragment.
        panel?.getDoricContext()?.setDoricNavigator(null)
        panel?.onActivityDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        panel?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        panel?.onActivityResume()
    }

    override fun pop() {
        if (!isAdded) {
            return
        }
        // An empty back stack means this is the first page, so the whole dialog is dismissed
        // through EventBus rather than navigated back.
        if (parentFragmentManager.backStackEntryCount == 0) {
            arguments?.getString("bundle")?.let {
                EventBus.getDefault().post(DialogDismissEvent(it))
            }
        } else {
            getNavController().let { navController ->
                if (navController != null) {
                    // If navigateUp finds nothing to pop, the back press goes to the activity
                    // instead.
                    if (!navController.navigateUp()) {
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }

    override fun push(source: String?, alias: String?, extra: String?) {
        source?.let {
            val bundle = Bundle()
            bundle.putString("source", "bundle://$it")
            bundle.putString("args", extra)
            bundle.putBoolean("push_page", true)
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build()

            getNavController()?.navigate(R.id.xxqDoricDialogFragment, bundle, navOptions)
        }
    }

    private fun showLoading() {
        view?.findViewById<ImageView>(R.id.ivLoading)?.visibility = View.VISIBLE
        startLoadingAnimation(view?.findViewById(R.id.ivLoading))
        // Pages that are not dialogs get the half-container background while loading, and
        // resetLoadingState removes it again.
        if (arguments?.getBoolean("isDialog").booleanOrFalse().not()) {
            rootView?.setBackgroundResource(R.drawable.doric_bg_halfcontainer)
        }
    }

    fun startLoadingAnimation(loadingView: ImageView?) {
        // Pivots at the view's centre (0.5 of its own width and height), so the image spins in
        // place until hideLoadingView clears the animation.
        val rotateAnimation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()  // 线性插值
        rotateAnimation.duration = 1000  // 动画持续时间为1秒
        rotateAnimation.repeatCount = Animation.INFINITE
        loadingView?.startAnimation(rotateAnimation)
    }

    private fun addDebugLabel(alias: String) {
        // The label shows only when Doric is enabled and the app runs in the test environment; it
        // overlays the source, without its protocol, at the panel's top-left.
        if (LivePreference.getInstance().isDoricEnabled() && EnvironmentService.getInstance().isTestEnvironment) {
            val labelTextView = TextView(context)
            labelTextView.setTextColor(Color.parseColor("#ff6633"))
            labelTextView.setPadding(LuxScreenUtil.dp2px(10f), LuxScreenUtil.dp2px(10f), 0, 0)
            labelTextView.text = XxqDoricUtils.stripProtocol(alias)
            panel?.addView(labelTextView)
        }
    }

    private fun hideLoadingView(loadingView: ImageView?) {
        loadingView?.clearAnimation()
        loadingView?.visibility = View.GONE
    }

    private fun resetLoadingState() {
        // The background is cleared and then set to transparent, so the half-container drawable
        // from showLoading no longer shows.
        rootView?.background = null
        rootView?.setBackgroundColor(getColor(R.color.transparent))
        hideLoadingView(view?.findViewById(R.id.ivLoading))
    }
}

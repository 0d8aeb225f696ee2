/*
 * Base activity that builds each screen in a fixed order: window flags, content view, view model,
 * intent extras, fragments, toolbar, views, then view model wiring. When a subclass asks for a
 * toolbar or a state layout, the content goes into a wrapper from initBaseContentView, and
 * stateContainer switches between loading, empty, error and normal states. Most hooks forward to
 * UIInitLifecycle defaults, and subclasses override them. Rx subscriptions collect in
 * mCompositeDisposable and are cleared on destroy.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.state.CoreState
import com.velvatra.android.statemanager.state.StateProperty
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.lux.base.state.BaseLoadingState
import com.velvatra.lux.base.state.BaseNetErrorState
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

abstract class BaseActivity : AppCompatActivity(), UIInitLifecycle {
    /**
     * JvmField makes TAG a plain field that Java subclasses can read.
     */
    @JvmField
    protected val TAG = this.javaClass.simpleName

    override var stateContainer: StateLayout? = null
    override var luxToolbar: LuxToolbar? = null
    /**
     * Created with the activity, so register can add to it before any setup step runs.
     */
    override val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Holds the running action mode so it can be closed on pause.
     */
    private var actionMode: android.view.ActionMode? = null

    abstract val layoutId: Int

    override fun onActionModeStarted(mode: android.view.ActionMode?) {
        super.onActionModeStarted(mode)
        this.actionMode = mode
    }

    override fun onActionModeFinished(mode: android.view.ActionMode?) {
        super.onActionModeFinished(mode)
        // Clearing the reference on finish keeps endActionMode from finishing a mode that has
        // already ended.
        this.actionMode = null
    }

    private fun endActionMode() {
        actionMode?.finish()
    }

    public override fun onStart() {
        super<AppCompatActivity>.onStart()
    }

    public override fun onStop() {
        super<AppCompatActivity>.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Ends any open action mode so it does not stay open while the activity is not in front.
        endActionMode()
    }

    override fun onBackPressed() {
        // After state is saved, the fragment manager should not change its back stack, so the
        // activity is finished instead.
        if (supportFragmentManager.isStateSaved()) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        val intent = intent
        val extras = intent.extras
        // Runs before setContentView so the full-screen and status bar flags are set before the
        // content is laid out.
        initWindow()
        setContentView(layoutId)
        createViewModel()
        // initExtra only runs when the launching intent carried extras.
        if (extras != null) {
            initExtra(extras)
        }
        initFragment(savedInstanceState)
        initToolbar()
        initView()
        initViewModel()
    }

    override fun onDestroy() {
        // Clearing before super.onDestroy disposes every registered subscription while the
        // activity still exists.
        mCompositeDisposable.clear()
        super<AppCompatActivity>.onDestroy()
    }

    override fun register(disposable: Disposable?) {
        super.register(disposable)
    }

    /**
     * 需要ToolBar
     */
    override fun needToolBar(): Boolean {
        return false
    }

    override fun setToolBarOverlay(enable: Boolean) {
        super.setToolBarOverlay(enable)
    }

    @JvmOverloads
    open fun showLoading(loadingMo: BaseLoadingState.BaseLoadingMo? = null) {
        // With no model, the state is chosen by a fixed key; with a model, the model goes to the
        // matching showStatus overload.
        if (loadingMo == null) {
            showStatus("LuxLoadingState")
        } else {
            showStatus(loadingMo)
        }
    }

    @JvmOverloads
    open fun showNormal(stateProperty: StateProperty? = null) {
        if (stateProperty == null) {
            // "CoreState" is the key that setContentView uses to show the inflated layout.
            showStatus("CoreState")
        } else {
            showStatus(stateProperty)
        }
    }

    @JvmOverloads
    open fun showEmpty(emptyMo: BaseEmptyState.BaseEmptyMo? = null) {
        if (emptyMo == null) {
            showStatus("LuxEmptyState")
        } else {
            showStatus(emptyMo)
        }
    }

    @JvmOverloads
    open fun showError(netErrorMo: BaseNetErrorState.BaseNetErrorMo? = null) {
        if (netErrorMo == null) {
            showStatus("LuxNetErrorState")
        } else {
            showStatus(netErrorMo)
        }
    }

    override fun showStatus(stateKey: String) {
        super.showStatus(stateKey)
    }

    /**
     * 是否需要全屏
     */
    open fun needFullScreen(): Boolean {
        // Defaults to the toolbar setting, and needToolBar returns false here, so by default there
        // is no full-screen layout.
        return needToolBar()
    }

    /**
     * 是否是浅色模式，true图标为深色，false图标为亮色
     */
    open fun statusBarLightModel(): Boolean {
        return true
    }

    /**
     * 用于沉浸式设置，如果不需要自己实现，则设置为默认实现
     */
    open fun initWindow() {
        if (needFullScreen()) {
            LuxStatusBarHelper.setFullScreen(this)
        }
        // True gives dark status bar icons on a light bar. False gives light icons.
        if (statusBarLightModel()) {
            LuxStatusBarHelper.setStatusBarLightMode(this)
        } else {
            LuxStatusBarHelper.setStatusBarDarkMode(this)
        }
    }

    /**
     * 初始化ViewModel
     */
    override fun createViewModel() {
        super.createViewModel()
    }

    override fun <T : AndroidViewModel> createViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T {
        return super.createViewModel(owner, clazz)
    }

    open fun initFragment(savedInstanceState: Bundle?) {
    }

    /**
     * 初始化额外数据
     *
     * @param extraBundle
     */
    override fun initExtra(extraBundle: Bundle) {
        super.initExtra(extraBundle)
    }

    /**
     * 初始化ToolBar
     */
    override fun initToolbar() {
        super.initToolbar()
    }

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()
    }

    /**
     * 初始化ViewModel
     */
    override fun initViewModel() {
        super.initViewModel()
    }

    override fun initBaseContentView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return super.initBaseContentView(inflater, container)
    }

    override fun setContentView(layoutResID: Int) {
        // The plain path applies only when neither the toolbar nor the state layout is needed.
        if (!needToolBar() && !needStateLayout()) {
            super.setContentView(layoutResID)
            return
        } else {
            val inflater = layoutInflater
            val contentView = initBaseContentView(inflater, null)
            // The layout is inflated with stateContainer as the parent so it gets matching layout
            // params, but it is not attached. If stateContainer is still null, the add and show
            // calls below are skipped.
            val layoutChildView = inflater.inflate(layoutResID, stateContainer, false)
            // Wrapped as CoreState and shown at once, so the screen starts in its normal state.
            stateContainer?.addState(CoreState(layoutChildView))
            stateContainer?.showState("CoreState")
            super.setContentView(contentView)
        }
    }

    override fun setContentView(view: View?) {
        // A null view is ignored and no content view is set.
        if (view == null) {
            return
        }
        if (!needToolBar() && !needStateLayout()) {
            super.setContentView(view)
            return
        } else {
            val inflater = layoutInflater
            val contentView = initBaseContentView(inflater, null)
            // Unlike the resource overload, the view is added straight to the container and not
            // registered as a CoreState.
            stateContainer?.addView(view)
            super.setContentView(contentView)
        }
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) {
            return
        }
        if (!needToolBar() && !needStateLayout()) {
            super.setContentView(view, params)
            return
        } else {
            val inflater = layoutInflater
            val contentView = initBaseContentView(inflater, null)
            stateContainer?.addView(view, params)
            super.setContentView(contentView)
        }
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (!needToolBar() && !needStateLayout()) {
            super.addContentView(view, params)
            return
        } else {
            // When the container exists, the view joins it instead of the window's content frame.
            if (stateContainer == null) {
                val inflater = layoutInflater
                initBaseContentView(inflater, null)
            } else {
                stateContainer?.addView(view, params)
            }
        }
    }

    companion object {
        init {
            // Runs once when the companion object is initialised, so AppCompat can load vector
            // drawables from resources for every subclass.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}

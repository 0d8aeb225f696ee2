/*
 * Defines default page-lifecycle behaviour that a screen implements: empty hooks for create,
 * start, stop and destroy, plus shared helpers that build the content view, create view models,
 * hold RxJava subscriptions and switch states in a StateLayout. createContentView must run before
 * the toolbar and state helpers, because it fills stateContainer and luxToolbar. Those helpers
 * read the two fields through safe calls and skip their work while they are null. Several methods
 * first pass their receiver and arguments to PatchDispatcher.dispatch. When the result reports
 * isSupported, they return or use that result instead of running their own body, which otherwise
 * sits between AppMethodBeat.i and AppMethodBeat.o calls carrying the same number.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.NonNull
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.state.StateProperty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.R
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 页面生命周期接口
 */
interface UIInitLifecycle {

    /**
     * Set by createContentView from the inflated base layout and null until then, so state calls
     * made earlier do nothing.
     */
    var stateContainer: StateLayout?

    var luxToolbar: LuxToolbar?

    val mCompositeDisposable: CompositeDisposable

    /**
     *是否支持
     */
    fun isEnabled(): Boolean = true

    /**
     *创建VM
     */
    fun <T : AndroidViewModel> createViewModel(@NonNull owner: ViewModelStoreOwner, clazz: Class<T>): T {
        // When the dispatcher reports isSupported, its result is cast unchecked to T and returned
        // in place of the provider lookup.
        val result = PatchDispatcher.dispatch(arrayOf(this, owner, clazz), null, true, 16563, 0)
        if (result.isSupported) {
            return result.result as T
        }
        AppMethodBeat.i(67102)
        // ViewModelProvider returns the instance already held in the owner's store for this class
        // and creates one only the first time, so repeated calls with the same owner share one
        // view model.
        val viewModel = ViewModelProvider(owner).get(clazz)
        AppMethodBeat.o(67102)
        return viewModel
    }

    /**
     * 页面创建时回调
     */
    fun onCreate() {}

    /**
     *创建页面内容view
     */
    fun createContentView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        val result = PatchDispatcher.dispatch(arrayOf(this, inflater, container), null, true, 16563, 4)
        if (result.isSupported) {
            return result.result as ViewGroup
        }
        AppMethodBeat.i(67119)
        // Inflated with attachToRoot false, so the caller decides where the returned group is
        // attached. The two fields are filled inside apply before needToolBar is checked, because
        // setToolBarOverlay reads them.
        val contentView = (inflater.inflate(R.layout.lux_content_base, container, false) as ViewGroup).apply {
            stateContainer = findViewById<StateLayout>(R.id.luxStateContainer)
            luxToolbar = findViewById<LuxToolbar>(R.id.luxToolbar)

            if (needToolBar()) {
                luxToolbar?.visibility = View.VISIBLE
                // Passing false gives the state container a top margin equal to the toolbar
                // height, so content starts below the visible toolbar.
                setToolBarOverlay(false)
            } else {
                luxToolbar?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(67119)
        return contentView
    }

    /**
     *恢复状态
     * @param bundle Bundle
     */
    fun onRestoreState(bundle: Bundle) {
        if (PatchDispatcher.dispatch(arrayOf(this, bundle), null, true, 16563, 1).isSupported) {
            return
        }
        AppMethodBeat.i(67104)
        AppMethodBeat.o(67104)
    }

    /**
     * 页面可见时回调
     */
    fun onStart() {}

    /**
     * 页面不可见时回调
     */
    fun onStop() {}

    /**
     * 页面destroy回调
     */
    fun onDestroy() {}

    /**
     * 是否支持toolbar
     */
    fun needToolBar(): Boolean = false

    /**
     * Whether the page content sits in a StateLayout, for loading, empty and error states.
     */
    fun needStateLayout(): Boolean = false

    /**
     * Whether the content view is wrapped in the base container even without a toolbar.
     */
    fun needCustomContainer(): Boolean = false

    /**
     * Only forwards to adjustStateContainerMargin: true lets content sit under the toolbar, false
     * pushes it below.
     */
    fun setToolBarOverlay(isOverlay: Boolean) {
        adjustStateContainerMargin(isOverlay)
    }

    /**
     * The page's own content view wrapped with the toolbar and the state container.
     */
    fun initBaseContentView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup = createContentView(inflater, container)

    fun initOnCreate() {}

    fun parseArguments(bundle: Bundle) {}

    fun initExtra(extraBundle: Bundle) {}

    fun createViewModel() {}

    fun initToolbar() {}

    fun initView() {}

    fun initViewModel() {}

    fun initData3() {}

    fun register(disposable: Disposable?) {
        addDisposable(disposable)
    }

    /**
     * Both showStatus overloads forward unchanged, to showStateByKey or showState.
     */
    fun showStatus(stateKey: String) {
        showStateByKey(stateKey)
    }

    fun showStatus(stateProperty: StateProperty) {
        showState(stateProperty)
    }

    /**
     * 对外接口获取是否支持
     */
    fun hasToolBar(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 16563, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(67117)
        val needToolBar = needToolBar()
        AppMethodBeat.o(67117)
        return needToolBar
    }

    /**
     *添加RxJava订阅
     * @param disposable Disposable?
     */
    fun addDisposable(disposable: Disposable?) {
        if (PatchDispatcher.dispatch(arrayOf(this, disposable), null, true, 16563, 2).isSupported) {
            return
        }
        AppMethodBeat.i(67113)
        // A null disposable is ignored. Non-null ones join mCompositeDisposable, so disposing that
        // composite ends them all together.
        disposable?.let {
            mCompositeDisposable.add(it)
        }
        AppMethodBeat.o(67113)
    }

    /**
     *调整状态内容margin
     */
    fun adjustStateContainerMargin(isOverlay: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(this, isOverlay), null, true, 16563, 5).isSupported) {
            return
        }
        AppMethodBeat.i(67121)
        // Reuses the container's own params, which must be margin params for this cast. With no
        // container, fresh match-parent FrameLayout params are built but never applied, since the
        // assignment below is a safe call.
        val layoutParams = stateContainer?.layoutParams as ViewGroup.MarginLayoutParams?
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Example: a toolbarHeight of 56 gives topMargin 56 when not overlaid and 0 when overlaid;
        // without a toolbar the margin is 0 either way.
        layoutParams.topMargin = if (isOverlay) 0 else (luxToolbar?.toolbarHeight ?: 0)
        stateContainer?.layoutParams = layoutParams
        AppMethodBeat.o(67121)
    }

    fun showState(stateProperty: StateProperty) {
        if (PatchDispatcher.dispatch(arrayOf(this, stateProperty), null, true, 16563, 6).isSupported) {
            return
        }
        AppMethodBeat.i(67124)
        // Does nothing while stateContainer is null, for example before createContentView has run.
        stateContainer?.showState(stateProperty)
        AppMethodBeat.o(67124)
    }

    fun showStateByKey(stateProperty: String) {
        if (PatchDispatcher.dispatch(arrayOf(this, stateProperty), null, true, 16563, 7).isSupported) {
            return
        }
        AppMethodBeat.i(67126)
        stateContainer?.showStateByKey(stateProperty)
        AppMethodBeat.o(67126)
    }
}

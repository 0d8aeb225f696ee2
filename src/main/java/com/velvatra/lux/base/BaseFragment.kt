/*
 * Base fragments that drive a fixed setup order over Android's fragment lifecycle, with one
 * supporting delegate. onCreate calls initOnCreate and parseArguments, onCreateView builds the
 * view, onViewCreated calls initView then initData3, and onActivityCreated calls initViewModel.
 * Nearly every override first passes its arguments to PatchDispatcher; when the returned result is
 * supported, the method returns at once, handing back the dispatched value where one is needed,
 * and the rest of its body is skipped. Lifecycle and visibility changes are reported to
 * AutoTrackerHelper, and RxJava subscriptions gathered in mCompositeDisposable are cleared when
 * the view is destroyed.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Turns fragment callbacks into UIInitLifecycle hooks; subclasses supply only getLayoutId and
 * override whichever hooks they need, and un-overridden hooks fall through to UIInitLifecycle's
 * implementations.
 */
abstract class BaseFragment : Fragment(), UIInitLifecycle{

    override var stateContainer: StateLayout? = null
    override var luxToolbar: LuxToolbar? = null
    /**
     * Uses the runtime class, so a subclass named HomeFragment gets "HomeFragment" rather than
     * "BaseFragment".
     */
    val className = this.javaClass.simpleName
    abstract fun getLayoutId(): Int
    /**
     * Owned by this fragment and shared with addDisposable; onDestroyView empties it, so
     * subscriptions added through it live no longer than the current view.
     */
    override val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun initOnCreate(){
        // Dispatcher guard: if the result is supported, the interface's initOnCreate is not run.
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 15).isSupported)
            return
        super.initOnCreate()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        // A supported result must be a ViewGroup, because the cast is unchecked beyond the
        // language's own class check.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, container), this, false, 16548, 23)
        if(result.isSupported){
            return result.result as ViewGroup
        }
        return super.createContentView(inflater, container)
    }

    override fun parseArguments(bundle: Bundle){
        if(PatchDispatcher.dispatch(arrayOf<Any?>(bundle), this, false, 16548, 16).isSupported)
            return
        super.parseArguments(bundle)
    }

    override fun initView(){
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 18).isSupported)
            return
        super.initView()
    }

    override fun initData3(){
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 17).isSupported)
            return
        super.initData3()
    }

    override fun needCustomContainer():Boolean{
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 22)
        if(result.isSupported)
            return result.result as Boolean
        return super.needCustomContainer()
    }

    override fun addDisposable(disposable: Disposable?) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 16548, 20).isSupported)
            return
        super.addDisposable(disposable)
    }

    override fun initViewModel(){
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 19).isSupported)
            return
        super.initViewModel()
    }

    override fun needToolBar(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 21)
        if(result.isSupported)
            return result.result as Boolean
        return super.needToolBar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 16548, 3).isSupported)
            return
        super.onActivityCreated(savedInstanceState)
        // Runs after the framework callback, so view models are set up once the view exists and
        // initView/initData3 have already run.
        initViewModel()
    }

    @TrackerDataInstrumented
    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 16548, 0).isSupported)
            return
        // Creation is tracked before the framework onCreate and before any subclass hook runs.
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState)
        super<Fragment>.onCreate(savedInstanceState)
        val bundle = arguments
        initOnCreate()
        // Without arguments parseArguments is skipped entirely, so subclasses must supply their
        // own defaults for every argument field.
        if(bundle != null){
            parseArguments(bundle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, container, savedInstanceState), this, false, 16548, 1)
        if(result.isSupported)
            return result.result as View?
        val view:View? = if(!needToolBar() && !needCustomContainer()) {
            inflater.inflate(getLayoutId(), container,false)
        } else {
            val retView = createContentView(inflater, container)
            // inflate with a parent and no third argument attaches the layout to stateContainer;
            // this depends on createContentView having assigned stateContainer, and if it is still
            // null the inflated view goes nowhere and showState below does nothing.
            inflater.inflate(getLayoutId(), stateContainer)
            stateContainer?.showState("CoreState")
            retView
        }
        return view
    }

    @TrackerDataInstrumented
    override fun onDestroy() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 31).isSupported)
            return
        // The framework onDestroy runs before destruction is tracked, the reverse of onCreate's
        // order.
        super<Fragment>.onDestroy()
        AutoTrackerHelper.trackFragmentDestroy(this)
    }

    override fun onDestroyView() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 4).isSupported)
            return
        // super runs first; CompositeDisposable.clear() disposes the held subscriptions but leaves
        // the container reusable when the view is created again, unlike dispose().
        super.onDestroyView()
        // 取消全部订阅
        this.mCompositeDisposable.clear()
    }

    @TrackerDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(hidden), this, false, 16548, 29).isSupported)
            return
        super.onHiddenChanged(hidden)
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden)
    }

    @TrackerDataInstrumented
    override fun onStart() {
        // Unlike the other callbacks, onStart and onStop skip the dispatcher and only call
        // Fragment's implementation.
        super<Fragment>.onStart()
    }

    override fun onStop() {
        super<Fragment>.onStop()
    }

    override fun onPause() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 32).isSupported)
            return
        // Pause is tracked after the framework callback.
        super.onPause()
        AutoTrackerHelper.trackFragmentPause(this)
    }

    @TrackerDataInstrumented
    override fun onResume() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16548, 30).isSupported)
            return
        super.onResume()
        AutoTrackerHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(view, savedInstanceState), this, false, 16548, 2).isSupported)
            return
        super.onViewCreated(view, savedInstanceState)
        // initView must finish before initData3, because list subclasses look up views in
        // initData3.
        initView()
        initData3()
    }

    override fun setToolBarOverlay(overlay: Boolean) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(overlay), this, false, 16548, 24).isSupported)
            return
        super.setToolBarOverlay(overlay)
    }

    @TrackerDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(isVisibleToUser), this, false, 16548, 33).isSupported)
            return
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints are tracked only after the framework has recorded the new value.
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, isVisibleToUser)
    }

}

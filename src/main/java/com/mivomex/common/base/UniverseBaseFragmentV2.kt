/*
 * Base fragment that forwards lifecycle, hidden-state and user-visible-hint events to a
 * VisibleJobImpl, which turns them into visibility callbacks. onCreate attaches the job,
 * onViewCreated picks its lifecycle strategy, and onDestroy detaches it. EventBus registration
 * follows the same create/destroy pairing, but only when isVisibleJobEnabled returns true. When a
 * parent hides, this fragment is marked invisible and is restored when the parent shows again.
 */
package com.mivomex.common.base

import android.os.Bundle
import android.view.View
import com.mivomex.common.base.fragmentvisible.OnVisibleLifecycleJob
import com.mivomex.common.base.fragmentvisible.OnVisibleListener
import com.mivomex.common.base.fragmentvisible.VFunctionLayoutJob
import com.mivomex.common.base.fragmentvisible.VFunctionVP2Job
import com.mivomex.common.base.fragmentvisible.VFunctionVPJob
import com.mivomex.common.base.fragmentvisible.VisibleJobImpl
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.lux.base.BaseFragment
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

abstract class UniverseBaseFragmentV2 : BaseFragment(), OnVisibleListener {

    private var visibleJob: VisibleJobImpl = VisibleJobImpl()

    /**
     * This is set only when a hiding parent forced this fragment invisible. That way a fragment
     * that was already hidden stays hidden when the parent reappears.
     */
    private var needResumeVisible: Boolean = false

    override fun needToolBar(): Boolean {
        return false
    }

    /**
     * This defaults to false, so subclasses that subscribe to EventBus must override it.
     */
    open fun isVisibleJobEnabled() = false

    open fun createVisibleLifecycleJob(): OnVisibleLifecycleJob? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        visibleJob.notifyActivityCreated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateEventBusRegistration(true)
        visibleJob.setClassName(this.javaClass.simpleName)
        visibleJob.setListener(this)
        visibleJob.attachFragment(this)
    }

    /**
     * The job is detached and EventBus unregistered before super.onDestroy runs.
     */
    override fun onDestroy() {
        visibleJob.detachFragment()
        updateEventBusRegistration(false)
        super.onDestroy()
        MemLeakUtil.fixInputMethodLeak(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visibleJob.notifyHiddenChanged(hidden)
    }

    override fun onPause() {
        visibleJob.notifyPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        visibleJob.notifyResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A job supplied by the subclass wins. Otherwise the parent chain is searched to depth 3.
        // Any result other than 0, 1 or 2 leaves lifecycleJob null, and that null is still passed
        // to setLifecycleJob.
        var lifecycleJob: OnVisibleLifecycleJob? = createVisibleLifecycleJob()
        if (lifecycleJob != null) {
            visibleJob.setLifecycleJob(lifecycleJob)
        } else {
            // 根据父容器类型选择可见性任务：0 普通布局，1 ViewPager，2 ViewPager2
            val resolveParentType: Int = VisibleJobImpl.findViewPagerDepth(view.parent, 3)
            when (resolveParentType) {
                0 -> {
                    lifecycleJob = VFunctionLayoutJob()
                }
                1 -> {
                    lifecycleJob = VFunctionVPJob()
                }
                2 -> {
                    lifecycleJob = VFunctionVP2Job()
                }
            }
            visibleJob.setLifecycleJob(lifecycleJob)
        }
    }

    override fun onParentVisibilityChanged(parentVisible: Boolean) {
        visibleJob.log("onParentFragmentVisibleChanged($parentVisible)")
        if (parentVisible) {
            if (needResumeVisible) {
                visibleJob.setVisibleState(true)
                needResumeVisible = false
            }
        } else {
            // isVisible is the Fragment property, true only when the fragment is added, not hidden
            // and its view is attached and shown.
            if (isVisible) {
                visibleJob.setVisibleState(false)
                needResumeVisible = true
            }
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleJob.notifyUserVisibleHint(isVisibleToUser)
    }

    private fun updateEventBusRegistration(register: Boolean) {
        if (!isVisibleJobEnabled()) {
            // 未开启时不注册 EventBus
            return
        }
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Hands the receiver to the base class's addDisposable and returns it, so the call can end an
     * Rx chain.
     */
    fun Disposable.addDisposable2(): Disposable {
        addDisposable(this)
        return this
    }
}

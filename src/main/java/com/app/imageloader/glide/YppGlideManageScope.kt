/*
 * Binds Glide requests to views and pauses Glide requests page by page when a page stops.
 * createScope chooses a context-bound or a view-bound request manager from a remote switch,
 * waiting for window attach when the view is detached. PauseAllRequestLifecycle calls
 * pauseActivityRequests or pauseFragmentRequests on stop; these use getOrphanFragments to pause
 * each fragment under the page that is not covered by the activities and fragments sets, then the
 * page itself unless it is recorded. Both switches read ConfigService and fall back to enabled.
 */
package com.app.imageloader.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.velvatra.configservice.ConfigService

/**
 * 管理 Glide 按页面（Activity / Fragment）级别的请求生命周期。
 *
 * - 页面停止时，暂停其关联的 Glide 请求；
 * - 提供简单的开关：是否开启图片优化、是否使用固定帧动画尺寸。
 */
object YppGlideManageScope {

    /**
     * 记录的 Activity 集合，
     * 暂停请求时会跳过这些 Activity 本身及其下的 Fragment。
     */
    private val activities = mutableSetOf<FragmentActivity>()

    /**
     * 记录的 Fragment 集合，
     * 暂停请求时会跳过这些 Fragment 本身及其子 Fragment。
     */
    private val fragments = mutableSetOf<Fragment>()

    /**
     * Context 为空，或所属 Activity 已销毁/正在结束时返回 true。
     */
    private fun isContextInvalid(context: Context?): Boolean {
        if (context == null) return true
        // Unwraps the ContextWrapper chain until an Activity appears; a chain ending in a
        // non-Activity context, such as the application context, counts as valid.
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current.isDestroyed || current.isFinishing
            }
            current = current.baseContext
        }
        return false
    }

    /**
     * 创建图片加载的生命周期管理scope
     * 如果图片优化开关为关闭，那么使用 View 的 Context 创建请求。
     * 如果图片优化开关为开启，那么使用 View 创建请求，View 未 attach 时等到 attach 后再创建。
     */
    fun createScope(view: View, callback: GlideRequests.() -> Unit) {
        val context = view.context
        // A destroyed or finishing activity drops the request, so callback never runs.
        if (isContextInvalid(context)) return
        if (isImageOptimizationEnabled().not()) {
            GlideApp.with(view.context).apply(callback)
            return
        }
        // With the switch on, a detached view waits for its first attach before the view-bound
        // request is created.
        if (view.isAttachedToWindow.not()) {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The activity may have finished while the view waited, so validity is checked
                    // again before loading.
                    if (isContextInvalid(view.context)) return
                    GlideApp.with(view).apply(callback)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Removing the listener at the first detach means a later re-attach does not
                    // run callback a second time.
                    view.removeOnAttachStateChangeListener(this)
                }
            })
        } else {
            GlideApp.with(view).apply(callback)
        }
    }

    /**
     * 按 Fragment 级别暂停 Glide 请求。
     *
     * - 暂停其子 Fragment 中未被记录的 Fragment 的请求；
     * - 如果该 Fragment 本身不在 [fragments] 集合中，也暂停其请求。
     */
    fun pauseFragmentRequests(scope: Fragment) {
        if (isImageOptimizationEnabled().not()) return
        val childFragmentManager = getChildFragmentManagerIfAdded(scope)
        // When scope is not added its child manager is null, so nothing is paused, not even scope
        // itself.
        if (childFragmentManager != null) {
            // Example: scope has children B and C, and C is recorded with child D; collection
            // gives {B, C, D}, the recorded side gives {C, D}, so only B is paused.
            val orphanFragments = getOrphanFragments(childFragmentManager)
            orphanFragments.forEach {
                val fixedChildScope = Glide.with(it)
                fixedChildScope.pauseRequests()
            }
            if (fragments.contains(scope).not()) {
                val fixedScope = Glide.with(scope)
                fixedScope.pauseRequests()
            }
        }

    }

    /**
     * 按 Activity 级别暂停 Glide 请求。
     *
     * - 暂停其下未被记录的 Fragment 的请求；
     * - 如果该 Activity 本身不在 [activities] 集合中，也暂停其请求。
     */
    fun pauseActivityRequests(scope: FragmentActivity) {
        if (isImageOptimizationEnabled().not()) return
        // The activity's own fragment manager is always available, so no added check is needed
        // here, unlike the fragment case.
        val childFragmentManager = scope.supportFragmentManager
        val orphanFragments = getOrphanFragments(childFragmentManager)
        orphanFragments.forEach {
            val fixedChildScope = Glide.with(it)
            fixedChildScope.pauseRequests()
        }
        if (activities.contains(scope).not()) {
            val fixedScope = Glide.with(scope)
            fixedScope.pauseRequests()
        }
    }

    /**
     * 是否启用固定帧动画尺寸（默认开启）。
     *
     * 当启用后，[FixedFrameAnimationDrawableSize] 会缓存首次计算出的帧尺寸。
     */
    fun isFixedFrameSizeEnabled(): Boolean {
        // A missing router instance or any exception from the config lookup leaves the switch
        // enabled.
        return try {
            if (ARouter.getInstance() == null) return true
            ConfigService.getInstance().getBoolean("enableFixedFrameAnimationDrawableSize", true)
        } catch (e: Throwable) {
            true
        }
    }

    /**
     * 是否启用图片优化总开关（默认开启）。
     *
     * 控制 [createScope] 的请求创建方式，以及是否按页面暂停 Glide 请求。
     */
    fun isImageOptimizationEnabled(): Boolean {
        // Same fallback as the frame-size switch: enabled when the router is absent or the lookup
        // throws.
        return try {
            if (ARouter.getInstance() == null) return true
            ConfigService.getInstance().getBoolean("enableImageOptimization", true)
        } catch (e: Throwable) {
            true
        }
    }

    /**
     * 收集 FragmentManager 下的所有 Fragment，也包括子Fragment的子Fragment，
     * Glide 自身的 SupportRequestManagerFragment 除外
     */
    private fun collectFragments(fm: FragmentManager, fragments: MutableSet<Fragment>) {
        // Results go into the caller's set, so a fragment reached twice is stored once; the
        // parameter shadows the recorded fragments field.
        val activeFragments = fm.fragments
        activeFragments.forEach { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                fragments.add(fragment)
                // Recursion only enters added fragments that have at least one child, because an
                // unadded fragment yields no child manager.
                val activeChildFm = getChildFragmentManagerIfAdded(fragment)
                activeChildFm?.let {
                    if (it.fragments.size > 0) {
                        collectFragments(it, fragments)
                    }
                }
            }
        }
    }

    private fun getChildFragmentManagerIfAdded(fragment: Fragment): FragmentManager? {
        // Reading the child manager of a fragment that is not added may throw, so null is returned
        // and callers skip that branch.
        return if (fragment.isAdded()) {
            fragment.getChildFragmentManager()
        } else {
            null
        }
    }

    /**
     * 根据对象类型获取对应的 RequestManager，
     * 图片优化开关关闭或类型不支持时返回 null。
     */
    fun getRequestManager(o: Any): RequestManager? {
        if (isImageOptimizationEnabled().not()) return null
        // FragmentActivity is tested before Activity and both before Context, because an Activity
        // is also a Context; a FragmentActivity therefore takes the first branch.
        return when (o) {
            is FragmentActivity -> Glide.with(o)
            is Activity -> Glide.with(o)
            is Fragment -> Glide.with(o)
            is View -> Glide.with(o)
            is Context -> Glide.with(o)
            else -> null
        }
    }

    fun getOrphanFragments(
        fragmentManager: FragmentManager,
    ): Set<Fragment> {

        //当前 FragmentManager 下的Fragment集合
        val aroundFragments = mutableSetOf<Fragment>()
        collectFragments(fragmentManager, aroundFragments)
        //已记录页面下的Fragment集合
        val manageFragments = mutableSetOf<Fragment>()
        // Fragments of recorded activities, plus recorded fragments with all their descendants,
        // form the set that is kept from pausing.
        activities.forEach {
            collectFragments(it.supportFragmentManager, manageFragments)
        }
        fragments.forEach {
            manageFragments.add(it)
            val activeChildFm = getChildFragmentManagerIfAdded(it)
            activeChildFm?.let {
                collectFragments(it, manageFragments)
            }
        }
        //两个集合做差集，得到未被记录的Fragment
        return aroundFragments.subtract(manageFragments)
    }

    class PauseAllRequestLifecycle : LifecycleObserver {

        /**
         * Must be assigned before this observer is added to owner's lifecycle, since a stop or
         * destroy event with owner unset throws.
         */
        lateinit var owner: LifecycleOwner

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Removing itself on destroy means no later lifecycle events reach this observer.
            owner.lifecycle.removeObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            // Binding owner to a local val lets each branch smart-cast it; owners that are neither
            // a FragmentActivity nor a Fragment are ignored.
            when (val owner = owner) {
                is FragmentActivity -> {
                    pauseActivityRequests(owner)
                }
                is Fragment -> {
                    pauseFragmentRequests(owner)
                }
            }
        }
    }
}

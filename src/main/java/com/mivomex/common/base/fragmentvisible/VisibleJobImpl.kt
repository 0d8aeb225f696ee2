/*
 * Tracks whether one fragment is visible and reports changes to an OnVisibleListener. The host
 * forwards lifecycle callbacks through the notify methods, each passed first to a VisibleLogJob
 * and then to the strategy set by setLifecycleJob. The strategy calls setVisibleState, which fires
 * listener callbacks only on a real change and then tells added child fragments. The strategy must
 * be set before attachFragment for its onCreate to run, and visibility changes are ignored until a
 * fragment is attached.
 */
package com.mivomex.common.base.fragmentvisible

import android.util.Log
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

class VisibleJobImpl {
    private var logJob: VisibleLogJob? = null
    private var lifecycleJob: OnVisibleLifecycleJob? = null
    private var fragment: Fragment? = null
    private var listener: OnVisibleListener? = null
    /**
     * Set on the first visible transition and never reset, so onFragmentFirstVisible fires at most
     * once per instance.
     */
    private var hasBeenVisible = false
    private var isVisible = false
    private var tag = ""

    fun attachFragment(fragment: Fragment) {
        this.fragment = fragment
        logJob = VisibleLogJob()
        logJob?.onCreate(fragment, this)
        lifecycleJob?.onCreate(fragment, this)
    }

    fun setClassName(className: String?) {
        tag = "xxq==$className"
    }

    fun setLifecycleJob(functionJob: OnVisibleLifecycleJob?) {
        log("setFunctionJob: ${functionJob?.javaClass?.simpleName}")
        this.lifecycleJob = functionJob
    }

    fun notifyHiddenChanged(hidden: Boolean) {
        logJob?.onHiddenChanged2(this, hidden)
        lifecycleJob?.onHiddenChanged2(this, hidden)
    }

    fun notifyUserVisibleHint(isVisibleToUser: Boolean) {
        logJob?.setUserVisibleHint2(this, isVisibleToUser)
        lifecycleJob?.setUserVisibleHint2(this, isVisibleToUser)
    }

    fun notifyResume() {
        logJob?.onResume(this)
        lifecycleJob?.onResume(this)
    }

    fun notifyPause() {
        logJob?.onPause(this)
        lifecycleJob?.onPause(this)
    }

    fun notifyActivityCreated() {
        logJob?.onActivityCreated(this)
        lifecycleJob?.onActivityCreated(this)
    }

    fun detachFragment() {
        logJob?.onDestroy(this)
        // Runs the strategy's pause hook so strategies that hide on pause report invisibility
        // before the fragment reference is cleared.
        lifecycleJob?.onPause(this)
        fragment = null
    }

    fun log(method: String?) {
        if (Log.isLoggable("xxq", Log.DEBUG)) {
            Log.d("xxq", "$tag.$method")
        }
    }

    fun setListener(listener: OnVisibleListener) {
        this.listener = listener
    }

    fun setVisibleState(visible: Boolean) {
        // With no attached fragment the call is ignored and isVisible stays unchanged.
        val fragment = fragment ?: return
        // Repeated states are dropped: resume followed by unhide, both true, notifies once.
        if (isVisible != visible) {
            isVisible = visible
            if (isVisible) {
                notifyVisible()
            } else {
                notifyInvisible()
            }
            notifyChildrenVisible(fragment, isVisible)
        }
    }

    fun notifyVisible() {
        if (!hasBeenVisible) {
            hasBeenVisible = true
            listener?.onFragmentFirstVisible()
            log("onFragmentFirstVisible")
        }
        listener?.onFragmentVisible()
        log("onFragmentVisible")
    }

    fun notifyInvisible() {
        listener?.onFragmentInvisible()
        log("onFragmentInvisible")
    }

    companion object {

        /**
         * 把父Fragment的可见性通知给已添加的子Fragment
         */
        fun notifyChildrenVisible(fragment: Fragment, visible: Boolean) {
            // Only direct children are told; each decides how to pass it further.
            val list = fragment.childFragmentManager.fragments
            if (list.isEmpty()) {
                return
            }
            for (item in list) {
                if (item.isAdded && item is OnVisibleListener) {
                    item.onParentVisibilityChanged(visible)
                }
            }
        }

        /**
         * 向上查找ViewPager所在的深度
         * @param level 要向上查找的层数
         * @return 2：父视图为空；1：找到ViewPager；0：查找层数用尽
         */
        fun findViewPagerDepth(view: ViewParent?, level: Int): Int {
            if (view == null) {
                return 2
            }
            // The level check comes before the ViewPager test: a view whose parent is a ViewPager
            // returns 1 with level 2, but 0 with level 1.
            if (level <= 0) {
                return 0
            }
            if (view is ViewPager) {
                return 1
            }
            return findViewPagerDepth(view.parent, level - 1)
        }
    }
}

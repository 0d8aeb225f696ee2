/*
 * Declares the lifecycle hooks that VisibleJobImpl forwards to a strategy, which turns fragment
 * callbacks into setVisibleState calls on the passed jobImpl.
 */
package com.mivomex.common.base.fragmentvisible

import androidx.fragment.app.Fragment

interface OnVisibleLifecycleJob {
    fun onCreate(fragment: Fragment, jobImpl: VisibleJobImpl)
    fun onResume(jobImpl: VisibleJobImpl)
    fun onHiddenChanged2(jobImpl: VisibleJobImpl, hidden: Boolean)
    fun setUserVisibleHint2(jobImpl: VisibleJobImpl, isVisibleToUser: Boolean)
    fun onPause(jobImpl: VisibleJobImpl)
    fun onActivityCreated(jobImpl: VisibleJobImpl)
}

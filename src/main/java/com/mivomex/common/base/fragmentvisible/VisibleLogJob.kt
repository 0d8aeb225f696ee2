/*
 * Traces lifecycle hooks by writing each one's name, with its flag for hidden and hint changes,
 * through jobImpl.log; VisibleJobImpl creates it on attach and calls it before the strategy.
 * onDestroy lies outside the interface and is called by detachFragment.
 */
package com.mivomex.common.base.fragmentvisible

import androidx.fragment.app.Fragment

class VisibleLogJob : OnVisibleLifecycleJob {
    override fun onCreate(fragment: Fragment, jobImpl: VisibleJobImpl) {
        jobImpl.log("onCreate")
    }

    override fun onResume(jobImpl: VisibleJobImpl) {
        jobImpl.log("onResume")
    }

    override fun onHiddenChanged2(jobImpl: VisibleJobImpl, hidden: Boolean) {
        jobImpl.log("onHiddenChanged($hidden)")
    }

    override fun setUserVisibleHint2(jobImpl: VisibleJobImpl, isVisibleToUser: Boolean) {
        jobImpl.log("setUserVisibleHint($isVisibleToUser)")
    }

    override fun onPause(jobImpl: VisibleJobImpl) {
        jobImpl.log("onPause")
    }

    override fun onActivityCreated(jobImpl: VisibleJobImpl) {
        jobImpl.log("onActivityCreated")
    }

    fun onDestroy(jobImpl: VisibleJobImpl) {
        jobImpl.log("onDestroy")
    }

}

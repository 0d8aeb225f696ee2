/*
 * Maps fragment callbacks straight onto visibility: resume and unhide mark the fragment visible,
 * pause and hide mark it invisible, while onCreate, onActivityCreated and the user-visible hint
 * are ignored; open so the ViewPager strategies extend it.
 */
package com.mivomex.common.base.fragmentvisible

import androidx.fragment.app.Fragment

open class VFunctionLayoutJob : OnVisibleLifecycleJob {
    override fun onCreate(fragment: Fragment, jobImpl: VisibleJobImpl) {
    }

    override fun onResume(jobImpl: VisibleJobImpl) {
        jobImpl.setVisibleState(true)
    }

    override fun onHiddenChanged2(jobImpl: VisibleJobImpl, hidden: Boolean) {
        jobImpl.setVisibleState(!hidden)
    }

    override fun setUserVisibleHint2(jobImpl: VisibleJobImpl, isVisibleToUser: Boolean) {
    }

    override fun onPause(jobImpl: VisibleJobImpl) {
        jobImpl.setVisibleState(false)
    }

    override fun onActivityCreated(jobImpl: VisibleJobImpl) {
    }

}

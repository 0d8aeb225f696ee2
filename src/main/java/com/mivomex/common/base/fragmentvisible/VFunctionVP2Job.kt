/*
 * Visibility strategy that behaves the same as its parent VFunctionLayoutJob: resume and unhide
 * mark the fragment visible, pause and hide mark it invisible, and the user-visible hint is not
 * consulted.
 */
package com.mivomex.common.base.fragmentvisible

import androidx.fragment.app.Fragment

class VFunctionVP2Job : VFunctionLayoutJob() {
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

/*
 * Visibility strategy driven by the fragment's user-visible hint: the hint sets visibility
 * directly, while resume and pause change it only when the stored fragment has the hint set, so a
 * resumed off-screen page stays invisible.
 */
package com.mivomex.common.base.fragmentvisible

import androidx.fragment.app.Fragment

class VFunctionVPJob : VFunctionLayoutJob() {
    /**
     * Stored by onCreate; until then resume and pause do nothing.
     */
    private var fragment: Fragment? = null
    override fun onCreate(fragment: Fragment, jobImpl: VisibleJobImpl) {
        this.fragment = fragment
    }

    override fun onResume(jobImpl: VisibleJobImpl) {
        if (this.fragment != null && this.fragment!!.userVisibleHint) {
            jobImpl.setVisibleState(true)
        }
    }

    override fun onHiddenChanged2(jobImpl: VisibleJobImpl, hidden: Boolean) {
        jobImpl.setVisibleState(!hidden)
    }

    override fun setUserVisibleHint2(jobImpl: VisibleJobImpl, isVisibleToUser: Boolean) {
        jobImpl.setVisibleState(isVisibleToUser)
    }

    override fun onPause(jobImpl: VisibleJobImpl) {
        if (this.fragment != null && this.fragment!!.userVisibleHint) {
            jobImpl.setVisibleState(false)
        }
    }

    override fun onActivityCreated(jobImpl: VisibleJobImpl) {
    }

}

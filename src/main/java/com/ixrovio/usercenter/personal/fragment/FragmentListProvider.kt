/*
 * Singleton function object that supplies the fragment list; invoke wraps createFragmentList in
 * its own trace markers and returns whatever that method builds.
 */
package com.ixrovio.usercenter.personal.fragment

import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * fragment list 数据
 */
internal object FragmentListProvider : () -> ArrayList<Fragment> {

    override operator fun invoke(): ArrayList<Fragment> {
        AppMethodBeat.i(81399)
        return createFragmentList()
                .apply {
                    AppMethodBeat.o(81399)
                }
    }

    fun createFragmentList(): ArrayList<Fragment> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8887, 0)
        if (patchResult.isSupported) {
            // A dispatcher result that is not an ArrayList throws ClassCastException here, while
            // wrong element types go unnoticed until the items are used.
            return patchResult.result as ArrayList<Fragment>
        }
        // Otherwise each call returns a new, empty list, so callers never share one instance.
        AppMethodBeat.i(81401)
        return arrayListOf<Fragment>()
                .apply {
                    AppMethodBeat.o(81401)
                }
    }

}

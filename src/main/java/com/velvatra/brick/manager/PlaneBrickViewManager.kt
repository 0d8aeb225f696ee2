/*
 * Lays out brick views directly into container rather than through an adapter. refresh walks the
 * stored brick views and, for each position below getItemCount, creates a holder in container and
 * binds it. addBrick does the same for a single brick's view. container must be set before either
 * method runs, and setBrickViews must run before refresh.
 */
package com.velvatra.brick.manager

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.core.brickview.IBrickView

class PlaneBrickViewManager : IBrickViewManager<ViewGroup> {
    lateinit var container: ViewGroup
    private lateinit var brickViews: ArrayList<IBrickView>

    override fun setBrickViews(brickViews: ArrayList<IBrickView>) {
        PatchDispatcher.dispatch(arrayOf(brickViews), this, false, 15852, 0).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1907)
        this.brickViews = brickViews
        AppMethodBeat.o(1907)
    }

    override fun addBrick(brick: IBrick) {
        PatchDispatcher.dispatch(arrayOf<Any?>(brick), this, false, 15852, 2).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1909)
        val brickView = brick.getBrickView()
        if (brickView != null) {
            val itemCount = brickView.getItemCount()
            for (position in 0 until itemCount) {
                // viewType is always 1, the value both base brick views return from
                // getItemViewType.
                val viewHolder = brickView.createViewHolder(container, 1)
                brickView.bindViewHolder(viewHolder, position)
            }
        }
        AppMethodBeat.o(1909)
    }

    override fun refresh() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15852, 1).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1908)
        for (brickView in brickViews) {
            val itemCount = brickView.getItemCount()
            // Every refresh creates and binds holders again for positions 0 until itemCount; a
            // brick view with 3 items gets 3 create-and-bind calls, and one with 0 items gets
            // none.
            for (position in 0 until itemCount) {
                val viewHolder = brickView.createViewHolder(container, 1)
                brickView.bindViewHolder(viewHolder, position)
            }
        }
        AppMethodBeat.o(1908)
    }
}

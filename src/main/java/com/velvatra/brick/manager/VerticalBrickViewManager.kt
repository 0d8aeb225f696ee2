/*
 * Shows brick views in a RecyclerView by wrapping each one in its own BrickSubAdapter with a
 * SingleLayoutHelper and handing the list to one DelegateAdapter. The constructor installs a
 * VirtualLayoutManager and that DelegateAdapter on the RecyclerView. setBrickViews rebuilds the
 * sub-adapter list, and refresh and addBrick tell the RecyclerView's adapter that its data
 * changed.
 */
package com.velvatra.brick.manager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickSubAdapter
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.core.brickview.IBrickView

class VerticalBrickViewManager(containerView: RecyclerView) : IBrickViewManager<RecyclerView> {

    /**
     * Runs before the property initializers below and pairs with the o call at the end of the
     * second init block.
     */
    init {
        AppMethodBeat.i(1914)
    }

    private val adapters: MutableList<DelegateAdapter.Adapter<RecyclerView.ViewHolder>> = ArrayList()
    private val delegateAdapter: DelegateAdapter
    private val context: Context = containerView.context
    private val recyclerView: RecyclerView = containerView

    init {
        val layoutManager = VirtualLayoutManager(context)
        delegateAdapter = DelegateAdapter(layoutManager, false)
        // The DelegateAdapter is built on the same layoutManager that is installed on the
        // RecyclerView here.
        containerView.layoutManager = layoutManager
        containerView.adapter = delegateAdapter
        AppMethodBeat.o(1914)
    }

    override fun setBrickViews(brickViews: ArrayList<IBrickView>) {
        PatchDispatcher.dispatch(arrayOf(brickViews), this, false, 15853, 0).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1911)
        adapters.clear()
        // With an empty list the loop body never runs, so setAdapters is not called at all.
        for (brickView in brickViews) {
            val layoutHelper = SingleLayoutHelper()
            val adapter = BrickSubAdapter(brickView, layoutHelper)
            adapters.add(adapter)
            // Called on every pass with the growing list. adapters is cleared first, so a second
            // call replaces the earlier bricks.
            delegateAdapter.setAdapters(adapters)
        }
        AppMethodBeat.o(1911)
    }


    override fun addBrick(brick: IBrick) {
        PatchDispatcher.dispatch(arrayOf<Any?>(brick), this, false, 15853, 2).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1913)
        refresh()
        AppMethodBeat.o(1913)
    }

    override fun refresh() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15853, 1).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1912)
        // Notifies whatever adapter the RecyclerView holds now, which is delegateAdapter as set in
        // init; if no adapter is set, the call does nothing.
        recyclerView.adapter?.notifyDataSetChanged()
        AppMethodBeat.o(1912)
    }
}

/*
 * Adapts one IBrickView into a vlayout DelegateAdapter section. Item count, view types, holder
 * creation and binding are all forwarded to the brick view. The LayoutHelper given at construction
 * decides how the section is laid out.
 */
package com.velvatra.brick.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.velvatra.brick.core.brickview.IBrickView

class BrickSubAdapter(
        private val brickView: IBrickView, private val layoutHelper: LayoutHelper) :
        DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returns the same helper instance on every call rather than building a new one.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createBrickViewHolder(group, i)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast needs every holder to be a BrickViewHolder, as createBrickViewHolder supplies;
        // any other holder type throws ClassCastException.
        bindViewHolder(viewHolder as BrickViewHolder, i)
    }

    override fun getItemViewType(position: Int): Int {
        // View types come straight from the brick view, so they share one numbering with other
        // sections in the same DelegateAdapter.
        return brickView.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return brickView.getItemCount()
    }

    fun createBrickViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
        return brickView.createViewHolder(parent, viewType)
    }

    fun bindViewHolder(viewHolder: BrickViewHolder, position: Int) {
        brickView.bindViewHolder(viewHolder, position)
    }
}

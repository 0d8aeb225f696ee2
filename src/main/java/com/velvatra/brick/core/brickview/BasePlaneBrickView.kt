/*
 * A base brick view that shows views already present in the parent instead of inflating layouts.
 * createViewHolder finds the view by viewId, makes it visible and wraps the parent in a holder.
 * bindViewHolder passes entities[position] to the subclass's bindEntity, and getItemCount reports
 * the size of entities. Each method that calls PatchDispatcher does so first and, when it reports
 * support, returns without running the body.
 */
package com.velvatra.brick.core.brickview

import android.view.View
import android.view.ViewGroup
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickViewHolder

abstract class BasePlaneBrickView<E> : IBrickView {

    /**
     * Has no initial value, so it must be assigned before getItemCount or bindViewHolder runs, or
     * reading it throws.
     */
    open lateinit var entities: ArrayList<E>
    /**
     * Starts out empty.
     */
    private var childClickListeners: List<OnItemChildClickListener> = ArrayList()
    var viewId: Int = 0

    open override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
        val dispatchResult = PatchDispatcher.dispatch(arrayOf(parent, viewType), this, false, 15848, 0)
        if (dispatchResult.isSupported) {
            return dispatchResult.result as BrickViewHolder
        }
        // 显示父容器中已有的视图，不另行加载布局
        val view = parent.findViewById<View>(viewId)
        view.visibility = View.VISIBLE
        val viewHolder = BrickViewHolder(parent)
        viewHolder.setBrickView(this)
        return viewHolder
    }

    override fun bindViewHolder(viewHolder: BrickViewHolder, position: Int) {
        val dispatchResult = PatchDispatcher.dispatch(arrayOf(viewHolder, position), this, false, 15848, 1)
        if (dispatchResult.isSupported) {
            return
        }
        val entity = entities[position]
        bindEntity(entity, viewHolder)
    }

    abstract fun bindEntity(entity: E, viewHolder: BrickViewHolder)

    override fun getChildClickListeners(): List<OnItemChildClickListener> {
        return childClickListeners
    }

    override fun getItemCount(): Int {
        val dispatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 15848, 2)
        if (dispatchResult.isSupported) {
            return dispatchResult.result as Int
        }
        return entities.size
    }
}

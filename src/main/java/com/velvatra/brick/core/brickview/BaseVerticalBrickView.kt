/*
 * A base brick view for list rows. createViewHolder inflates layoutResId into a new view, and
 * bindViewHolder hands entities[position] to the subclass's bindEntity. setEntity makes the view
 * show exactly one row, and addChildClickListener collects the listeners that
 * getChildClickListeners exposes. Each method that calls PatchDispatcher does so first and, when
 * it reports support, returns early without touching entities or listeners.
 */
package com.velvatra.brick.core.brickview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickViewHolder

abstract class BaseVerticalBrickView<E>(private val layoutResId: Int) : IBrickView {

    private val childClickListeners = mutableListOf<OnItemChildClickListener>()
    private val clickListeners = mutableListOf<OnItemClickListener>()

    protected open val entities = ArrayList<E>()

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
        val dispatchResult = PatchDispatcher.dispatch(arrayOf(parent, viewType), this, false, 15849, 0)
        if (dispatchResult.isSupported) {
            return dispatchResult.result as BrickViewHolder
        }
        // With attachToRoot false, the view takes parent's layout params but is not added to
        // parent here.
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val viewHolder = BrickViewHolder(view)
        viewHolder.setBrickView(this)
        return viewHolder
    }

    override fun bindViewHolder(viewHolder: BrickViewHolder, position: Int) {
        PatchDispatcher.dispatch(arrayOf(viewHolder, position), this, false, 15849, 1)
            .isSupported
            .let {
                if (it) {
                    return
                }
            }
        val entity = entities[position]
        bindEntity(entity, viewHolder)
    }

    abstract fun bindEntity(entity: E, viewHolder: BrickViewHolder)

    override fun getChildClickListeners(): List<OnItemChildClickListener> {
        return childClickListeners
    }

    override fun getItemCount(): Int {
        val dispatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 15849, 2)
        if (dispatchResult.isSupported) {
            return dispatchResult.result as Int
        }
        return entities.size
    }

    /**
     * Listeners are appended in call order, and adding the same one twice keeps both entries.
     */
    fun addChildClickListener(itemChildClickListener: OnItemChildClickListener) {
        PatchDispatcher.dispatch(arrayOf(itemChildClickListener), this, false, 15849, 6).isSupported.let {
            if (it) {
                return
            }
        }
        childClickListeners.add(itemChildClickListener)
    }

    /**
     * Clears before adding, so after any call getItemCount returns 1; for example, calls with A
     * and then B leave only B at position 0.
     */
    fun setEntity(entity: E) {
        PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 15849, 5).isSupported.let {
            if (it) {
                return
            }
        }
        entities.clear()
        entities.add(entity)
    }

}

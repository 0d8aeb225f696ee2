/*
 * Shows at most one data object in a RecyclerView and picks its view type from a registry of
 * delegates. Callers register delegates and then call setData. SVMITypes validates the data and
 * type, and the adapter stores the chosen type and the data before notifying. Holder creation and
 * binding look up the delegate by view type, and detach and recycle events are forwarded to it.
 */
package com.mivomex.common.svmi

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.view.ViewGroup

import com.velvatra.adapter.BaseViewHolder

open class SingleViewMultiItemAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {

    val types = SVMITypes()
    /**
     * Changed only through the setData callback, and starts at the default type.
     */
    private var itemViewType = SVMITypes.DEFAULT_ITEM_VIEW_TYPE
    var data: Any? = null
        private set

    fun attachTo(multiItemLayout: SingleViewMultiItemLayout) {
        multiItemLayout.setAdapter(this)
        multiItemLayout.setLayoutManager(LinearLayoutManager(multiItemLayout.getContext()))
    }

    override fun getItemCount(): Int {
        // Null data gives an empty list, so nothing is created or bound.
        return if (data == null) {
            0
        } else 1
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Uses the holder's own type, which can differ from the current itemViewType after setData
        // switched types.
        types.getType<Any>(holder.itemViewType).delegate.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        types.getType<Any>(holder.itemViewType).delegate.onViewRecycled(holder)
    }

    // Registers the delegate used for missing, unregistered or mismatched data
    fun setDefaultDelegate(delegate: SVMIDelegate<Any>) {
        types.registerType(SVMITypes.DEFAULT_ITEM_VIEW_TYPE, Type(delegate, Any::class.java))
    }

    // Registers the delegate for itemViewType; the reserved default type may not be taken
    fun <D> register(type: Int, itemViewType: Int, delegate: SVMIDelegate<D>, dataClass: Class<out D>): SingleViewMultiItemAdapter<T> {
        check(itemViewType != SVMITypes.DEFAULT_ITEM_VIEW_TYPE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        types.registerType(itemViewType, Type(delegate, dataClass))
        return this
    }

    fun setData(data: Any?, itemViewType: Int) {
        // The callback runs once, synchronously, with either itemViewType or the default type, so
        // the type and the data always change together.
        types.checkRegisteredType(data, itemViewType) { checkedType ->
            this.itemViewType = checkedType
            this.data = data
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val type = types.getType<T>(holder.getItemViewType())
        // Null data fails isInstance and is not bound; data accepted by setData passes, since the
        // default entry expects Any.
        if (type.dataClass.isInstance(data)) {
            type.delegate.onBindViewHolder(holder, data as T)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // An unknown viewType gets the default delegate instead of failing.
        val type = types.getType<Any>(viewType)
        val delegate: SVMIDelegate<Any> = type.delegate
        val view = delegate.createView(parent.context, parent)
        val holder = BaseViewHolder(view).also {
            // 因为目前只有一条数据data，所以不支持回收重用
            it.setIsRecyclable(false)
        }
        delegate.onCreateViewHolder(holder)
        return holder
    }
}

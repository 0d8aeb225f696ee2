/*
 * Wraps one item view of a brick section. Child views found by id are cached, and child clicks are
 * sent to the listeners of the owning brick view. setBrickView must run before a bound child is
 * clicked, because the click handler reads the lateinit brickView.
 */
package com.velvatra.brick.core

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.brick.core.brickview.IBrickView

class BrickViewHolder : RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView) {}

    /**
     * Reading this before setBrickView throws UninitializedPropertyAccessException.
     */
    private lateinit var brickView: IBrickView

    fun getBrickView(): IBrickView {
        return brickView
    }

    /**
     * Returns this so binding calls can be chained.
     */
    fun setBrickView(brickView: IBrickView): BrickViewHolder {
        this.brickView = brickView
        return this
    }

    private val views: SparseArray<View> = SparseArray()

    /**
     * 通过view的id来获取view
     */
    fun <T : View> getChildView(@IdRes viewId: Int): T {
        var view: View? = views.get(viewId)
        // A miss does one findViewById and stores the result. A null result is also stored, but
        // get then returns null again, so an id that is absent is searched for on every call.
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked, so asking for the wrong view type fails where the caller uses the
        // result.
        return view as T
    }

    /**
     * 绑定点击
     */
    fun bindChildClick(@IdRes viewId: Int): BrickViewHolder {
        val childView: View = getChildView(viewId)
        if (!childView.isClickable) {
            childView.isClickable = true
        }
        // The listener list is read at click time, so listeners added after binding still receive
        // later clicks.
        childView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                for (listener in brickView.getChildClickListeners()) {
                    // Each listener gets the brick view, the clicked child and 0 as the position
                    // argument.
                    listener.onItemChildClick(brickView, childView, 0)
                }
            }
        })
        return this
    }
}

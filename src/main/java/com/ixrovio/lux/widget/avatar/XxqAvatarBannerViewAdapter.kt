/*
 * Holds an optional item list for a looping banner and reports size zero while it is null. setData
 * replaces the list and tells the single registered listener. Subclasses supply getView.
 */
package com.ixrovio.lux.widget.avatar

abstract class XxqAvatarBannerViewAdapter<T : Any?> : IXxqAvatarBannerViewAdapter {

    private var data: List<T>? = null

    var onLoopViewChangeListener: OnLoopViewChangeListener? = null

    open val size: Int
        get() = if (data == null) 0 else data!!.size

    fun getData(): List<T>? {
        // Lazily installs an empty list, so callers never get null back from here.
        if (data == null) {
            data = ArrayList()
        }
        return data
    }

    open fun getItem(position: Int): T {
        if (data == null) {
            throw RuntimeException(" data cannot be  null")
        }
        return data!![position]
    }

    fun setData(mData: List<T>?) {
        data = mData
        notifyDataChanged()
    }

    open fun notifyDataChanged() {
        if (onLoopViewChangeListener != null) {
            onLoopViewChangeListener!!.onChanged()
        }
    }

    interface OnLoopViewChangeListener {
        fun onChanged()
    }
}

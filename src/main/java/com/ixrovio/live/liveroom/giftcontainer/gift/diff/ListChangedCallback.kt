/*
 * Lets a caller hand a list to the implementer through one entry point.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.diff

/**
 * RvAsyncDiffer 提交新列表时回调，由适配器用新列表替换自己的数据
 */
interface ListChangedCallback<T> {

    fun onListChanged(currentList: MutableList<T>?)

    fun replaceList(list: List<T>) {
        // Passes the list through when it is already a MutableList and otherwise passes a mutable
        // copy.
        onListChanged(list as? MutableList<T> ?: list.toMutableList())
    }
}

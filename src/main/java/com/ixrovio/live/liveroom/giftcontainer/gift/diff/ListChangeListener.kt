/*
 * A callback that receives both the old list and the new list after a swap.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.diff

/**
 * 差分结果提交后回调，参数为提交前与提交后的列表
 */
interface ListChangeListener<T> {
    fun onCurrentListChanged(previousList: List<T>, currentList: List<T>)
}

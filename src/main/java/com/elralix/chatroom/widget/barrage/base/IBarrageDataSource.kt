/*
 * Contract for adding items, polling the next one, and counting them.
 */
package com.elralix.chatroom.widget.barrage.base

interface IBarrageDataSource<T> {

    fun addData(data: T)
    fun pollData(): T?
    fun getDataCount(): Int
}

/*
 * Base data source holding the listener that is offered each available item.
 */
package com.elralix.chatroom.widget.barrage.base

abstract class BarrageDataSource<T> : IBarrageDataSource<T> {
    interface DataAvailableListener<T> {
        fun onDataAvailable(data: T): Boolean
    }

    var listener: DataAvailableListener<T>? = null
}

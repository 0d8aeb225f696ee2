package com.ixrovio.im.data.bean

/**
 * One page of notifications: the items, the cursor for the next page and whether this page is the
 * last one.
 */
open class NotifyResult<T> {
    var list: List<T> = emptyList()
    var anchor: String? = null
    var end: Boolean = false
}

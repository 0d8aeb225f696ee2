package com.elralix.model.home.data

import java.io.Serializable

/**
 * One page of a cursor-paged list: send anchor back to get the next page, and stop when end is
 * true.
 */
open class PageResult<T> : Serializable {
    var list: List<T>? = null
    var anchor: String = ""
    var end: Boolean = false
}

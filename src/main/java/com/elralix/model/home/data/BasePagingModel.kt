/*
 * Holds one page of a list response: the items, an anchor string, a count and an end flag. Java
 * serialization of a page only succeeds if its items are Serializable too.
 */
package com.elralix.model.home.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class BasePagingModel<T> : Serializable {
    var list: List<T>? = null
    var anchor: String = ""
        set(value) {
            AppMethodBeat.i(31142)
            field = value
            AppMethodBeat.o(31142)
        }
    var count: Long = 0
    var end: Boolean = false
    var emptyMsg: String = ""
        set(value) {
            AppMethodBeat.i(31142)
            field = value
            AppMethodBeat.o(31142)
        }
}

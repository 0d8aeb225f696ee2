/*
 * Serializable paging fields: end defaults to true, and anchor and emptyMsg default to empty
 * strings.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

open class BasePagingModel : Serializable {
    var anchor: String? = ""
    var end = true
    var count = 0
    var emptyMsg: String? = ""
}

/*
 * Pairs a numeric type code, default 0, with an optional text label.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class TypeInfo : Serializable {
    var typeCode = 0
    var typeString: String? = null
}

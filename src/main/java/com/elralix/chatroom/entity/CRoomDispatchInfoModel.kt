/*
 * Serializable holder of nullable text fields that describe a dispatch: price score, description,
 * unit, item, gender and comment.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class CRoomDispatchInfoModel : Serializable {
    var priceScore: String? = null
    var priceDesc: String? = null
    var priceUnit: String? = null
    var dispatchItem: String? = null
    var genderDesc: String? = null
    var otherComment: String? = null
}

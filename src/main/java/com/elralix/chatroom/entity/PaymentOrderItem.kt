/*
 * Serializable row of user and price text fields, with price and priceDesc both kept as nullable
 * strings.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class PaymentOrderItem : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var price: String? = null
    var priceDesc: String? = null
    var categoryLabelImg: String? = null //播放中分类下的小标
}

/*
 * CRoomModel subtype with purchase amount, diamonds, unit, latest gold id and selectable options.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class CRoomBuyGuardGoldModel : CRoomModel(), Serializable {
    var amount = 0
    var diamonds = 0L
    var unit = 0
    var latestGoldId = 0
    var selectList: List<CRoomBuyGuardGoldSelectModel>? = null
}

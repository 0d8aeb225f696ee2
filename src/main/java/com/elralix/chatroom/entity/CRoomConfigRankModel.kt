package com.elralix.chatroom.entity

/**
 * The room's rank banner config: the rank entries shown in turn.
 */
class CRoomConfigRankModel : CRoomModel() {
    var rankTurnList: List<CRoomRankTurnModel>? = null
}

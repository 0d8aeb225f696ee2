/*
 * Room configuration from CRoomModel: seat and seat-up config lists, template id, version and play
 * type.
 */
package com.elralix.chatroom.entity

class CRoomConfigModel : CRoomModel() {
    var seatConfigs :List<CRoomSeatConfig>? = null

    var seatUpConfigs:List<CRoomSeatUpConfig>? = null

    var templateId :Int = 0

    var templateVersion :Int = 0

    var playType :Int = 0
}

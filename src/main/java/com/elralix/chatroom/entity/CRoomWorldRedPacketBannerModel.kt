/*
 * An activity banner subtype with a fixed type, a packet count and countdown seconds.
 */
package com.elralix.chatroom.entity

class CRoomWorldRedPacketBannerModel : CRoomActivityBannerModel() {

    override var type: Int = 99

    var packetCount:Int = 0

    var countDownSeconds:Int = 0


}

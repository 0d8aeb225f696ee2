/*
 * Pairs a current MicOrderInfo with a nullable list of further MicOrderInfo entries.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class MicOrderList : Serializable {
    var curMicOrderInfo: MicOrderInfo? = null
    var micOrderInfos: List<MicOrderInfo>? = null
}

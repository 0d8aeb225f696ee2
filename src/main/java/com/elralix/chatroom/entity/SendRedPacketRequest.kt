/*
 * Carries the request fields for sending a red packet: amount, count, room, title, host uid and
 * two Int flags.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class SendRedPacketRequest : Serializable {

    var amount: Long = 0L

    var num: Int = 0

    var isWorldPacket: Int = 0

    /**
     * Each String setter runs the assignment between AppMethodBeat.i and AppMethodBeat.o calls
     * that share one number.
     */
    var roomId: String = ""
        set(value) {
            AppMethodBeat.i(10326);field = value
            AppMethodBeat.o(10326);
        }

    var title: String = ""
        set(value) {
            AppMethodBeat.i(10326);field = value
            AppMethodBeat.o(10326);
        }

    var hostUid: String = ""
        set(value) {
            AppMethodBeat.i(10326);field = value
            AppMethodBeat.o(10326);
        }

    var isFollowed: Int = 0
}

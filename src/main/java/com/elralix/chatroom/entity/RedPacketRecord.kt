/*
 * Holds a serializable summary of one red packet's grabs: the sender nickname, grabbed versus
 * total amount and count, and grab entries for the best grab, the current user's grab and the full
 * list.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class RedPacketRecord : Serializable {
    var fromNickname: String = ""
        set(value) {
            AppMethodBeat.i(10325);field = value
            AppMethodBeat.o(10325);
        }

    var grabAmount = 0L

    var totalAmount = 0L

    var grabNum = 0

    var totalNum = 0

    var bestInfo: RecordInfo? = null

    var selfInfo: RecordInfo? = null

    var recordList: List<RecordInfo>? = null

    /**
     * Being inner, each entry keeps a reference to its enclosing record, so serializing an entry
     * also serializes that record.
     */
    inner class RecordInfo : Serializable {

        var grabTime: String = ""
            set(value) {
                AppMethodBeat.i(10324);field = value
                AppMethodBeat.o(10324);
            }

        var reply: String = ""
            set(value) {
                AppMethodBeat.i(10324);field = value
                AppMethodBeat.o(10324);
            }

        var userInfo: ApiUserInfo? = null

        var amount: Long = 0L

        var isBest: Boolean = false

        var isMyself: Boolean = false
    }
}

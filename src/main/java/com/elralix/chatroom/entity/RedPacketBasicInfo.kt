/*
 * Holds a red packet's id, title, status, host and sender info, and derives whether to show a
 * follow action from isFollowed. The string fields are declared non-null with empty defaults.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class RedPacketBasicInfo : Serializable {

    /**
     * Each string setter in this class only stores the value, wrapped in AppMethodBeat.i and
     * AppMethodBeat.o calls that share one id.
     */
    var packetId: String = ""
        set(value) {
            AppMethodBeat.i(10323)//method:packetId_set
            field = value
            AppMethodBeat.o(10323)//method:packetId_set
        }
    var title: String = ""
        set(value) {
            AppMethodBeat.i(10323)//method:title_set
            field = value
            AppMethodBeat.o(10323)//method:title_set
        }
    var status = 0
    var hostUid: String = ""
        set(value) {
            AppMethodBeat.i(10323)//method:hostUid_set
            field = value
            AppMethodBeat.o(10323)//method:hostUid_set
        }
    var hostNickname: String = ""
        set(value) {
            AppMethodBeat.i(10323)//method:hostNickname_set
            field = value
            AppMethodBeat.o(10323)//method:hostNickname_set
        }
    var isFollowed = 0 //是否已关注 0:否 1：是 2不显示

    /**
     * True only when isFollowed is 1, so 0, 2 or any other value returns false.
     */
    fun needFollow(): Boolean = 1 == isFollowed

    var fromUserInfo: ApiUserInfo? = null //用户信息
}

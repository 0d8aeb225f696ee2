/*
 * Groups a sender UserInfo, a list of receiver UserInfo, a Gift, a combo count, an amount, a room
 * id and an ext string. The nested Gift and UserInfo classes hold the details. Every field is
 * mutable and nullable except comboCount, and each starts empty, zero or null, so readers must
 * handle unset values. All three classes are Serializable.
 */
package com.velvatra.sona.plugin.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class RewardEntity : Serializable {
    var fromUser: UserInfo? = null
    var toUserList: MutableList<UserInfo>? = null
    var gift: Gift? = null
    var comboCount: Int = 0
    var roomId: String? = ""
    var amount: Int? = 0
    var ext: String? = ""

    class Gift : Serializable {
        var giftId: String? = ""
        var giftType: Int? = 0
        var giftName: String? = ""
        /**
         * The price is held as a String, not a number.
         */
        var giftPrice: String? = ""
        var giftImg: String? = ""
        var giftDuration: Int? = 0
        var giftAnimation: String? = ""

        init {
            AppMethodBeat.i(93183)
            AppMethodBeat.o(93183)
        }
    }
    class UserInfo : Serializable {
        var uid: String? = ""
        var nickname: String? = ""
        var gender: Int? = 0
        var avatar: String? = ""

        init {
            AppMethodBeat.i(93192)
            AppMethodBeat.o(93192)
        }
    }

    init {
        AppMethodBeat.i(93212)
        AppMethodBeat.o(93212)
    }
}

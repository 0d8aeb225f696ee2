/*
 * Holds notice data about a user's guard status toward a host: follow state, description, icon,
 * time difference and two flags.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class UserGuardNotify : Serializable {
    /*
    * 0 未关注主播  1 已关注
    * */
    var isFollow: Int = 0

    var depict: String = ""
        set(value) {
            AppMethodBeat.i(10328);field = value
            AppMethodBeat.o(10328);
        }

    var guardIcon: String = ""
        set(value) {
            AppMethodBeat.i(10328);field = value
            AppMethodBeat.o(10328);
        }

    var timeDiff: String = ""
        set(value) {
            AppMethodBeat.i(10328);field = value
            AppMethodBeat.o(10328);
        }

    /*  1：过去是守护 ，0相反
   */
    var isEverGuard: Int = 0

    /**
     * Int flag that defaults to 0, like isFollow and isEverGuard; nothing here checks its value.
     */
    var isFirstNotify: Int = 0

}

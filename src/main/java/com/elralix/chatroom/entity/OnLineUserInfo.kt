/*
 * Describes one online user with nullable profile, VIP and identity fields, and turns the integer
 * auth flag into a Boolean through getUserAuth.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class OnLineUserInfo : Serializable {
    var uid: String? = null //用户ID
    var accId: String? = null //用户IM ID
    var avatar: String? = null //用户头像
    var nickname: String? = null //用户昵称
    var ageStr: String? = null
    var diamondVipLevel: Int? = null
    var gender: Int? = null //1 男 2 女
    var tagDesc: String? = null
    var diamondVipIcon: String? = null //贵族小标
    var chatroomNicknameColor: String? = null //该贵族会员昵称在房间的展示颜色
    var userIdentity: Int? = null //1 userBaanOrPerson  2 user  3 person
    var isUserAuth: Int? = null //1:是 ，2：否
    /**
     * Returns true only when isUserAuth is non-null and equals 1, so null, 2 or any other value
     * gives false; the check sits between AppMethodBeat.i and AppMethodBeat.o calls that share one
     * id.
     */
    fun getUserAuth(): Boolean {
        AppMethodBeat.i(10317) //method:getUserAuth
        // The null test runs first, so the !! after it cannot throw.
        val auth = isUserAuth != null && isUserAuth!!.toInt() == 1
        AppMethodBeat.o(10317) //method:getUserAuth
        return auth
    }
}

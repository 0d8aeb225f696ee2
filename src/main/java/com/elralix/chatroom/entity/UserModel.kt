/*
 * Room user profile identified by accId alone: equals and hashCode read only that field, so
 * instances with the same accId but different other fields compare equal.
 */
package com.elralix.chatroom.entity

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class UserModel : CRoomModel(), Serializable {
    /**
     * Opens a bracket that the later init block closes; initializers run in source order, so the
     * property setup falls between the two calls.
     */
    init {
        AppMethodBeat.i(10331);
    }

    var uid: String? = ""
    var accId: String? = ""
    var yppNo: String? = ""
    var avatar: String? = ""
    var nickname: String? = ""
    var age: Int = 0
    var gender: String? = ""
    var birthday: String? = ""
    var diamondVipIcon: String? = ""
    var diamondVipLevel: Int = 0
    var godIcons: ArrayList<String> = ArrayList()
        set(value) {
            AppMethodBeat.i(10329);field = value
            AppMethodBeat.o(10329);
        }
    //房间内昵称颜色
    var chatroomNicknameColor: String? = ""

    init {
        AppMethodBeat.o(10331);
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(10330);
        // Two null accIds count as equal.
        if (other != null && other is UserModel) {
            val rst = TextUtils.equals(other.accId, accId)
            AppMethodBeat.o(10330);
            return rst
        }
        AppMethodBeat.o(10330);
        return false
    }

    override fun hashCode(): Int {
        return accId?.hashCode() ?: 0
    }


}

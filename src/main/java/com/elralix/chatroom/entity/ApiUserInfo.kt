/*
 * Serializable user record whose string fields start out empty rather than null. isValid treats a
 * user as present when uid is non-empty, and isGirl reports gender code 0. Equality and hashing
 * both rest on accId alone, so two records with the same accId match in sets and maps whatever
 * their other fields hold.
 */
package com.elralix.chatroom.entity

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class ApiUserInfo : Serializable {
    var uid: String? = ""
    var accId: String? = ""
    var nickname: String? = ""
    var avatar: String? = ""
    var gender = 0
    var status = 0
    var birthday: String? = ""
    var age = 0
    var yppNo: String? = ""
    var diamondVipLevel = 0
    var diamondVipIcon: String?  = ""
    var chatroomNicknameColor: String? = ""
    var voiceWaveUrl: String? = ""
    val isValid: Boolean
        get() {
            AppMethodBeat.i(10261);
            // TextUtils.isEmpty counts both null and an empty string as empty, so either makes the
            // user invalid.
            val uid_not_nul = !TextUtils.isEmpty(uid)
            AppMethodBeat.o(10261);
            return uid_not_nul
        }
    val isGirl: Boolean
        get() {
            AppMethodBeat.i(10261);
            val isGril = gender == 0
            AppMethodBeat.o(10261);
            return isGril
        }

    /**
     * Equality uses accId alone, and two null accIds compare equal; hashCode is derived from accId
     * to match.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(10262);
        if (other is ApiUserInfo) {
            val equals = TextUtils.equals((other as ApiUserInfo).accId, accId)
            AppMethodBeat.o(10262);
            return equals
        }
        AppMethodBeat.o(10262);
        return false
    }

    override fun hashCode(): Int {
        return accId?.hashCode() ?: 0
    }
}

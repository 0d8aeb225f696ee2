/*
 * Holds the code and message from opening a red packet, and maps the string code to two outcomes:
 * "2" means opened and "1" means expired.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class OpenRedPacketResult : Serializable {
    /**
     * Both setters only store the value, wrapped in AppMethodBeat.i and AppMethodBeat.o calls.
     */
    var code: String = ""
        set(value) {
            AppMethodBeat.i(10318)//method:code_set
            field = value
            AppMethodBeat.o(10318)//method:code_set
        }
    var msg: String = ""
        set(value) {
            AppMethodBeat.i(10318)//method:msg_set
            field = value
            AppMethodBeat.o(10318)//method:msg_set
        }

    fun openSuccess(): Boolean {
        AppMethodBeat.i(10319)
        val open = code == "2"
        AppMethodBeat.o(10319)
        return open
    }

    /**
     * Any code other than "1" or "2" makes both expire and openSuccess return false.
     */
    fun expire(): Boolean {
        AppMethodBeat.i(10319)//method:expire
        val expire = code == "1"
        AppMethodBeat.o(10319)//method:expire
        return expire
    }
}

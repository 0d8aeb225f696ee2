/*
 * Event carrying an integer action code; REFRESH_ACTION (100) is the only code defined.
 */
package com.ixrovio.userinfo.event

import com.bx.soraka.trace.core.AppMethodBeat

class AccountRefreshEvent(val action:Int){

    companion object {
        const val REFRESH_ACTION:Int = 100

        init {
            AppMethodBeat.i(24778)
            AppMethodBeat.o(24778)
        }
    }
}

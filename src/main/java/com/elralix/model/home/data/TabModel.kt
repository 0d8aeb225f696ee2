/*
 * Pairs a tab's position with its name, and only the name setter is traced.
 */
package com.elralix.model.home.data

import com.bx.soraka.trace.core.AppMethodBeat

class TabModel {
    var tabPosition: Int = 0
    var tabName: String = ""
        set(value) {
            AppMethodBeat.i(31178)
            field = value
            AppMethodBeat.o(31178)
        }
}

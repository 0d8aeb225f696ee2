/*
 * Process-wide singleton holding a session-config factory, which can be read anywhere but assigned
 * only inside this object, and a connection adapter visible only within this module; both start as
 * null.
 */
package com.velvatra.hermes.sdk.services.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.sdk.services.interfaces.ISessionConfigInfoFactory

object OperationHelper {

    var sessionConfigInfoFactory: ISessionConfigInfoFactory? = null
        private set
    internal var connectionAdapter: ConnectionAdapter? = null

    init {
        AppMethodBeat.i(74988)
        AppMethodBeat.o(74988)
    }

}

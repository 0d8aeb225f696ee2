package com.ixrovio.usercenter.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

/**
 * Stored in the "xxq_user" preferences, using the context from EnvironmentService.
 */
class UserPreference : BaseSPUtil(EnvironmentService.getInstance().context, "xxq_user") {

    init {
        AppMethodBeat.i(84461)
        AppMethodBeat.o(84461)
    }

    companion object
}

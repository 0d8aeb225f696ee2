/*
 * Holds a nullable Android Context, read from the EnvironmentService singleton each time an
 * instance is constructed; the companion object is empty.
 */
package com.velvatra.sonalive.pcprojection.utils

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

class FileTestUTils {

    companion object {
    }

    var context:Context?
    init {
        AppMethodBeat.i(89831);
        var environmentService : EnvironmentService = EnvironmentService.getInstance();
        this.context = environmentService.context
        AppMethodBeat.o(89831);
    }
}

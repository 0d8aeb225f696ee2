package com.ixrovio.live.pages.common

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.viewmodel.RxViewModel

/**
 * Holds the screen state that ActiveDialogSubscriber writes dialogShown into.
 */
class CommonViewModel(application: Application): RxViewModel(application) {

    // Set once the activity list request has succeeded
    var dialogShown: Boolean = false

    init {
        AppMethodBeat.i(103461)
        AppMethodBeat.o(103461)
    }

}

/*
 * Process-wide singleton holding at most one RechargeObserver. setObserver replaces any earlier
 * observer, and notifyRecharged does nothing when none is set.
 */
package com.ixrovio.wallet.utils

import com.bx.soraka.trace.core.AppMethodBeat

object RechargeManager {

    private var observer: RechargeObserver? = null

    init {
        AppMethodBeat.i(18572)
        AppMethodBeat.o(18572)
    }

    fun setObserver(observer: RechargeObserver) {
        AppMethodBeat.i(18571)
        this.observer = observer
        AppMethodBeat.o(18571)
    }

    fun notifyRecharged() {
        AppMethodBeat.i(18572)
        observer?.onRecharged()
        AppMethodBeat.o(18572)
    }

    interface RechargeObserver {
        fun onRecharged()
    }


}

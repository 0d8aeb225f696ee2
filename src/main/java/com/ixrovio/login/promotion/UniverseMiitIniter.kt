/*
 * Dispatches "init" to the "/third/miit" route with the Context, silently swallowing any
 * Throwable.
 */
package com.ixrovio.login.promotion

import android.content.Context
import com.bx.deal.bus.Bus

object UniverseMiitIniter {

    fun init(cxt: Context?) {
        try {
            Bus.dispatch(cxt, "/third/miit", "init", cxt)
        } catch (ignored: Throwable) {
        }
    }
}

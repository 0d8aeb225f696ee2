/*
 * Limits annotated Int values to STOP (0) or ING (1) for lint checking.
 */
package com.velvatra.sonalive.util

import androidx.annotation.IntDef

@IntDef(PushState.STOP, PushState.ING)
annotation class PushState {
    companion object {
        const val STOP = 0
        const val ING = 1
    }
}

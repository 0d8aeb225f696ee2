/*
 * Creates one instance on demand with double-checked locking. get returns the volatile value
 * without locking once it exists. On the first call it synchronizes, checks again, runs creator
 * with arg and then drops creator. Later args are ignored.
 */
package com.velvatra.android.h5container.pool

import com.bx.soraka.trace.core.AppMethodBeat

open class SingletonHolder<out T, in A>(creator: ((A) -> T)) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var value: T? = null

    fun get(arg: A): T {
        AppMethodBeat.i(22491);
        val newValue = value
        if (newValue != null) {
            AppMethodBeat.o(22491);
            return newValue
        }

        return synchronized(this) {
            val value2 = value
            if (value2 != null) {
                AppMethodBeat.o(22491);
                value2
            } else {
                val value3 = creator!!(arg)
                value = value3
                creator = null
                AppMethodBeat.o(22491);
                value3
            }
        }
    }
}

/*
 * Lazily builds one instance of T per holder from the creator lambda, using double-checked locking
 * on a volatile field, and then drops the creator.
 */
package com.ixrovio.baselive.extension

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 单例封装
 * */
open class SingletonHolder<out T : Any, in A>(creator: (A?) -> T) {
    private var creator: ((A?) -> T)?

    init {
        AppMethodBeat.i(25004)
        this.creator = creator
        AppMethodBeat.o(25004)
    }

    /**
     * 单例实例
     * */
    @Volatile
    private var instance: T? = null

    /**
     * 获取实例
     * */
    fun getInstance(arg: A?): T {
        AppMethodBeat.i(25003)
        val cached = instance
        if (cached != null) {
            AppMethodBeat.o(25003)
            return cached
        }

        // The second check under the lock stops two threads that both saw null from creating two
        // instances; only the first creating call's arg is used.
        return synchronized(this) {
            val cachedUnderLock = instance
            if (cachedUnderLock != null) {
                AppMethodBeat.o(25003)
                return cachedUnderLock
            } else {
                val created = creator!!(arg)
                instance = created
                // The creator is cleared only after instance is set, so if the creator throws, the
                // next call retries.
                creator = null
                AppMethodBeat.o(25003)
                return created
            }
        }
    }
}

/*
 * Builds one instance lazily with double-checked locking: the volatile field allows a lock-free
 * fast path, the creator is dropped after its single use, and later arguments are ignored.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture

open class SingletonHolder<out T : Any, in A>(private var creator: ((A) -> T)?) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val cached = instance
        if (cached != null) {
            return cached
        }

        return synchronized(this) {
            var result = instance
            if (result == null) {
                result = creator!!(arg)
                instance = result
                creator = null
            }
            result!!
        }
    }

}

/*
 * Holds arbitrary objects under string keys, such as USER_KICKED, in one shared instance created
 * on first use. Callers put values and later read them back with get, and clear empties the whole
 * map.
 */
package com.elralix.chatroom.ui.gangup

import com.bx.soraka.trace.core.AppMethodBeat

class GangUpStoreHelper {

    companion object {
        @JvmField
        val USER_KICKED = "userKicked"

        /**
         * The helper is built once, on first access, under a lock, so concurrent first callers all
         * receive the same object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(13878)
            val helper = GangUpStoreHelper()
            AppMethodBeat.o(13878)
            helper
        }
    }

    private val map: HashMap<String, Any> by lazy {
        AppMethodBeat.i(13882)
        AppMethodBeat.i(13883)
        val map1 = HashMap<String, Any>()
        AppMethodBeat.o(13883)
        AppMethodBeat.o(13882)
        map1
    }

    @Synchronized
    fun put(key: String, value: Any) {
        AppMethodBeat.i(13887)
        map[key] = value
        AppMethodBeat.o(13887)
    }

    fun get(key: String): Any? {
        AppMethodBeat.i(13888)
        // This yields null for a key that was never put or that was removed by clear.
        val retValue = map[key]
        AppMethodBeat.o(13888)
        return retValue
    }

    fun clear() {
        AppMethodBeat.i(13885)
        map.clear()
        AppMethodBeat.o(13885)
    }

}

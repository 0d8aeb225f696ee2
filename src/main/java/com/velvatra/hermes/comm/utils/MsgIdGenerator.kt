/*
 * Builds message ids as the client id, a colon, and a hexadecimal sequence number. The sequence is
 * one AtomicInteger shared by all callers, and updateClientId does not reset it.
 */
package com.velvatra.hermes.comm.utils

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object MsgIdGenerator {

    init {
        AppMethodBeat.i(69056)
    }

    private val sequence = AtomicInteger()

    /**
     * Starts as a random UUID until updateClientId supplies a non-empty value.
     */
    private var clientId = UUID.randomUUID().toString()

    init {
        AppMethodBeat.o(69056)
    }

    fun updateClientId(clientId: String?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(clientId), this, false, 15417, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(69049)
        // A null or empty id is logged and ignored, so the previous id stays in use.
        if (clientId == null || clientId.isEmpty()) {
            Log.e("MsgIdGenerator", "updateClientId clientId is Null Or Empty")
            AppMethodBeat.o(69049)
            return
        }
        this.clientId = clientId
        AppMethodBeat.o(69049)
    }

    fun nextMsgId(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15417, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(69051)
        // For example, client id c1 with sequence 26 gives "c1:1a". After 2147483647 ("7fffffff")
        // the counter wraps, and the next id ends in "-80000000".
        val id =
            StringBuilder().append(clientId).append(":").append(sequence.getAndIncrement().toString(16))
                .toString()
        AppMethodBeat.o(69051)
        return id
    }


}

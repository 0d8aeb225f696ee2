/*
 * Holds a count and an avatar string, both with defaults when omitted. It writes toString,
 * hashCode and equals by hand, and each wraps its body in AppMethodBeat.i and AppMethodBeat.o
 * calls that share one number.
 */
package com.ixrovio.streaming.data.bean

import com.bx.soraka.trace.core.AppMethodBeat

class UnContractRebroadcastInfo(val count: Int = 0, val avatar: String = "") {
    override fun toString(): String {
        AppMethodBeat.i(64031);
        var result = "UnContractRebroadcastInfo(count=$count, avatar=$avatar)";
        AppMethodBeat.o(64031);
        return result;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(64036);
        var result = count;
        // Hashes the same two fields that equals compares, so equal objects hash alike; for count
        // 1 the result is 31 plus the avatar's hash.
        result = result * 31 + avatar.hashCode();
        AppMethodBeat.o(64036);
        return result;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(64037);
        // Every early return calls AppMethodBeat.o first, so each i call is matched on all paths.
        if (this === other) {
            AppMethodBeat.o(64037);
            return true;
        };
        if (other !is UnContractRebroadcastInfo) {
            AppMethodBeat.o(64037);
            return false;
        };
        if (count != other.count) {
            AppMethodBeat.o(64037);
            return false;
        };
        if (avatar != other.avatar) {
            AppMethodBeat.o(64037);
            return false;
        };
        AppMethodBeat.o(64037);
        return true;
    }
}

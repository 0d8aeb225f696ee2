/*
 * Holds a sound level for a user under two ids, as a data class whose equals, hashCode and
 * toString are written out by hand. Each calls AppMethodBeat.i on entry and AppMethodBeat.o on
 * every return path, each using its own number.
 */
package com.velvatra.sona.plugin.entity

import com.bx.soraka.trace.core.AppMethodBeat

data class SoundLevelInfoEntity(
    var userId: String?,
    var uid: String?,
    var soundLevel: Float?
) {
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(93244)
        // All six exits wrap their value in let after AppMethodBeat.o, so o runs before the result
        // is returned; fields are compared in order and the first mismatch returns false.
        if (this === other) return AppMethodBeat.o(93244).let { true }
        if (other !is SoundLevelInfoEntity) return AppMethodBeat.o(93244).let { false }
        if (userId != other.userId) return AppMethodBeat.o(93244).let { false }
        if (uid != other.uid) return AppMethodBeat.o(93244).let { false }
        if (soundLevel != other.soundLevel) return AppMethodBeat.o(93244).let { false }
        return AppMethodBeat.o(93244).let { true }
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(93243)
        // Kotlin's hashCode on a nullable value gives 0 for null, so when all three fields are
        // null the hash is (0*31+0)*31+0 = 0.
        val result = userId.hashCode() * 31 + uid.hashCode()
        return AppMethodBeat.o(93243).let { result * 31 + soundLevel.hashCode() }
    }

    override fun toString(): String {
        AppMethodBeat.i(93242)
        return AppMethodBeat.o(93242).let { "SoundLevelInfoEntity(userId=$userId, uid=$uid, soundLevel=$soundLevel)" }
    }
}

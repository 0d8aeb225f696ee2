/*
 * Holds a speaker's stream id and optional user name, passing uid and room id up to PluginEntity;
 * the four-argument constructor runs the primary one, including its init block, before it sets
 * userName.
 */
package com.velvatra.sona.plugin.entity

import com.bx.soraka.trace.core.AppMethodBeat

class SpeakEntity(uid: String?, roomId: String?, @JvmField var streamId: String) : PluginEntity(uid, roomId) {
    @JvmField
    var userName: String? = ""

    constructor(uid: String?, userName: String?, roomId: String?, streamId: String) : this(uid, roomId, streamId) {
        AppMethodBeat.i(93251);
        this.userName = userName
        AppMethodBeat.o(93251);
    }

    init {
        AppMethodBeat.i(93249);
        AppMethodBeat.o(93249);
    }
}

/*
 * Holds the last id and file path in one lazily created shared instance.
 */
package com.elralix.zedui.widget.utils

class AudioPlayerRepository private constructor() {
    var lastId = ""
    var lastFilePath = ""

    companion object {
        val instance: AudioPlayerRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayerRepository() }
    }
}

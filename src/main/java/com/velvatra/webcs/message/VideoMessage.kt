/*
 * Holds one video message: its caption text, local and remote video locations, upload progress,
 * length, width, height, duration, and local and remote cover locations. messageId and a fixed
 * type value go to Message. MessageUploader writes remoteUrl, progress and coverRemoteUrl back as
 * uploads finish, so those stay mutable while the rest is fixed at construction.
 */
package com.velvatra.webcs.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class VideoMessage(messageId: String,
                   text: String,
                   localPath: String,
                   remoteUrl: String,
                   progress: Int,
                   length: Long,
                   width: Int,
                   height: Int,
                   duration: Long,
                   coverPath: String,
                   coverRemoteUrl: String?) : Message(messageId, 3) {

    val text: String
    /**
     * Marks the backing field transient, so Java serialization and serializers that honor the flag
     * leave this local path out; coverPath below is treated the same way.
     */
    @Transient
    val localPath: String

    var remoteUrl: String = remoteUrl
        set(value) {
            // When the dispatcher reports the call as supported, the new value is discarded. The
            // property initializer above writes the backing field directly and does not go through
            // this setter.
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 13831, 0).isSupported) {
                return
            }
            AppMethodBeat.i(66498)
            field = value
            AppMethodBeat.o(66498)
        }

    /**
     * Starts at 0, but the init block overwrites it with the constructor argument; coverRemoteUrl
     * is handled the same way.
     */
    var progress: Int = 0
    val length: Long
    val width: Int
    val height: Int
    val duration: Long
    @Transient
    var coverPath: String = coverPath
        set(value) {
          if (PatchDispatcher.dispatch(arrayOf(value), this, false, 13831, 1).isSupported) {
              return
          }
          AppMethodBeat.i(66499)
          field = value
          AppMethodBeat.o(66499)
        }

    var coverRemoteUrl: String? = null

    init {
        AppMethodBeat.i(66500)
        this.text = text
        this.localPath = localPath
        this.progress = progress
        this.length = length
        this.width = width
        this.height = height
        this.duration = duration
        this.coverRemoteUrl = coverRemoteUrl
        AppMethodBeat.o(66500)
    }
}

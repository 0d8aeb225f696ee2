/*
 * Holds one lazily created, process-wide store for the current live room's info, first pull
 * stream, whichTag and source.
 */
package com.ixrovio.live.player

class LiveVideoRepo private constructor() {

    var roomInfo: HomeRoomInfoV2? = null

    var firstPullStream: PullStreamProtocolV2? = null

    var whichTag = -1

    /**
     * 来源
     */
    var source = ""

    companion object {
        val instance: LiveVideoRepo by lazy {
            LiveVideoRepo()
        }

        fun getInstance(): LiveVideoRepo = instance
    }

}

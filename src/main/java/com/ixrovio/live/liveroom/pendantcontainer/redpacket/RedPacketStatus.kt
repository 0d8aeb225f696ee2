/*
 * Source-only annotation marking int red packet status values.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

@Retention(AnnotationRetention.SOURCE)
annotation class RedPacketStatus {
    companion object {
        const val PREPARE = 0
        const val DONE = 1
        const val UNABLE = 2
    }
}

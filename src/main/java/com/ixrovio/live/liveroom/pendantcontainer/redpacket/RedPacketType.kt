/*
 * Source-only annotation marking int red packet type values from NONE through FANS_CIRCLE_LEVEL.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

@Retention(AnnotationRetention.SOURCE)
annotation class RedPacketType {
    companion object {
        const val NONE = 0
        const val FOLLOW = 1
        const val BARRAGE = 2
        const val FANS_CIRCLE = 3
        const val FANS_CIRCLE_LEVEL = 4
    }
}

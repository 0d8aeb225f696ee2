/*
 * Mirrors the blue-seat version for red_seat_holder: it creates and starts its own please(400)
 * animation whenever it is invoked.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.streaming.R

class ShowRedSeatAnimation(
    private val footer: StmLinkPKFooter,
) : (PleaseAnim) -> Unit {
    override fun invoke(ink: PleaseAnim) {
        please(400) {
            (footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_holder)).alpha = 1f
            i(footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_holder)) {
                (footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_holder)).alpha = 0f
            }
        }.start()
    }
}

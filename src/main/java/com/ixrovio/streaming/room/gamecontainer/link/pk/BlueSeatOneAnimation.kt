/*
 * Builds its own please(400) animation on blue_seat_1 and starts it at once, instead of adding to
 * the PleaseAnim it receives.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.streaming.R

class BlueSeatOneAnimation(
    private val footer: StmLinkPKFooter,
) : (PleaseAnim) -> Unit {
    override fun invoke(ink: PleaseAnim) {
        please(400) {
            (footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)).alpha = 0f
            i(footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)) {
                l()
            }
        }.start()
    }
}

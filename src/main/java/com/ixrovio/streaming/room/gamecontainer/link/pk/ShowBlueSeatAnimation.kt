/*
 * Builds a separate please(400) animation on blue_seat_holder and starts it as soon as the object
 * is invoked.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.streaming.R

class ShowBlueSeatAnimation(
    private val footer: StmLinkPKFooter,
) : (PleaseAnim) -> Unit {
    override fun invoke(ink: PleaseAnim) {
        please(400) {
            (footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)).alpha = 1f
            i(footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)) {
                (footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)).alpha = 0f
            }
        }.start()
    }
}

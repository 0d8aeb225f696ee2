/*
 * Function object that, when invoked, zeroes the alpha of the red_seat_1 seat view inside the
 * given footer and starts a 400 ms please animation on that view.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.streaming.R

internal class RedSeatAnimationBlock(
    private val footer: StmLinkPKFooter,
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        please(400L) {
            // Alpha is set inside the builder, before the animation for the same view is declared.
            footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_1).alpha = 0f
            animate(footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_1)) {
                l()
            }
        }.start()
    }
}

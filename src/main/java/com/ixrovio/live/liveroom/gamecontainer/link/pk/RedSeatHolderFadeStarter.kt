/*
 * Fades the red_seat_holder view of a LiveLinkPKFooter when invoked. It builds a fresh please(400)
 * animation, 400 being the library's duration argument, and starts it at once, leaving the passed
 * PleaseAnim unused except for the dispatcher.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.velvatra.avenger.base.PatchDispatcher

class RedSeatHolderFadeStarter(
    private val footer: LiveLinkPKFooter
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    anim
                ), this, false, 5656, 0
            ).isSupported
        ) return
        AppMethodBeat.i(92052)
        // start() runs even when the dispatcher check inside the block returns early, leaving the
        // animation unconfigured.
        please(400) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(
                        this
                    ), this, false, 5655, 0
                ).isSupported
            ) return@please
            AppMethodBeat.i(92042)
            // Set while the animation is being built, so the holder is fully visible when it
            // starts.
            footer.findCachedView<VideoLinkPKSeatView>(R.id.red_seat_holder).alpha = 1F
            footer.findCachedView<VideoLinkPKSeatView>(R.id.red_seat_holder)
                .i {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(
                                this
                            ), this, false, 5654, 0
                        ).isSupported
                    ) return@i
                    AppMethodBeat.i(92031)
                    // Inside the block handed to i, the holder's alpha is set to 0F. The holder
                    // therefore starts at 1F from the line above and the block lowers it to 0F.
                    footer.findCachedView<VideoLinkPKSeatView>(R.id.red_seat_holder).alpha = 0F
                    AppMethodBeat.o(92031)
                }
            AppMethodBeat.o(92042)
        }.start()
        AppMethodBeat.o(92052)
    }
}

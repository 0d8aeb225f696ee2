/*
 * Fades the red_seat_1 seat of a LiveLinkPKFooter when invoked. The PleaseAnim it receives is only
 * passed to the dispatcher. A new animation is built with please(400), which is the library's
 * duration argument, and started at once.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class RedSeatFadeStarter(
    private val footer: LiveLinkPKFooter
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    anim
                ), this, false, 5659, 0
            ).isSupported
        ) return
        AppMethodBeat.i(92092)
        // start() is called even when the dispatcher check inside the block returns early, so the
        // animation then starts with nothing configured.
        please(400) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(
                        this
                    ), this, false, 5658, 0
                ).isSupported
            ) return@please
            AppMethodBeat.i(92078)
            // red_seat_1 goes to alpha 0F here, the opposite of what RedSeatHolderFadeStarter does
            // first to red_seat_holder.
            footer.findCachedView<LiveLinkVideoPKSeatView>(R.id.red_seat_1).alpha = 0F
            // Both lookups use the same id on the footer. The block handed to i calls l() with i's
            // receiver.
            footer.findCachedView<LiveLinkVideoPKSeatView>(R.id.red_seat_1)
                .i {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(
                                this
                            ), this, false, 5657, 0
                        ).isSupported
                    ) return@i
                    AppMethodBeat.i(92061)
                    l()
                    AppMethodBeat.o(92061)
                }
            AppMethodBeat.o(92078)
        }.start()
        AppMethodBeat.o(92092)
    }
}

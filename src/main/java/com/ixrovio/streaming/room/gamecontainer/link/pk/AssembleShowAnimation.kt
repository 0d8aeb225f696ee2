/*
 * Adds one step for the layoutPkIng frame to the PleaseAnim it is handed; inside that step the
 * frame's alpha is cleared to 0 before l() runs.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.widget.FrameLayout
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.streaming.R

class AssembleShowAnimation(
    private val footer: StmLinkPKFooter,
) : (PleaseAnim) -> Unit {
    override fun invoke(ink: PleaseAnim) {
        ink.i(footer.findViewById<FrameLayout>(R.id.layoutPkIng)) {
            // Start fully transparent before the expectation takes over.
            (footer.findViewById<FrameLayout>(R.id.layoutPkIng)).alpha = 0f
            l()
        }
    }
}

// Stand-in for kotlin-please-anim (florent37): a position target computed for the view; m/n say it is a translation on X/Y.
package com.github.florent37.kotlin.pleaseanimate.core.position

import android.view.View
import com.github.florent37.kotlin.pleaseanimate.core.AnimExpectation

abstract class PositionAnimExpectation : AnimExpectation() {
    var isForTranslationX = false
        private set
    var isForTranslationY = false
        private set

    fun m(forTranslationX: Boolean) {
        isForTranslationX = forTranslationX
    }

    fun n(forTranslationY: Boolean) {
        isForTranslationY = forTranslationY
    }

    /** Target X for the view, or null to leave X. */
    abstract fun d(viewToMove: View): Float?

    /** Target Y for the view, or null to leave Y. */
    abstract fun e(viewToMove: View): Float?
}

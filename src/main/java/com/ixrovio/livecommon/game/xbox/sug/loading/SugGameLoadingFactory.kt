/*
 * Builds the game loading page as a half-size SugGameCommonViewPage with refresh off.
 */
package com.ixrovio.livecommon.game.xbox.sug.loading

import com.velvatra.android.h5container.page.H5ViewPage

object SugGameLoadingFactory {
    fun createLoadingPage(): H5ViewPage {
        return SugGameCommonViewPage(true, false)
    }
}

/*
 * Base for cover players: stop does nothing, and subclasses implement stopCoverPlay with an
 * optional previous cover view.
 */
package com.ixrovio.lux.live.tools

import com.elralix.ui.widget.yppmageview.YppImageView

abstract class AbsCoverPlayer : CoverVideoInterface {

    override fun stop(isRecycle: Boolean) {
    }

    abstract fun stopCoverPlay(isRecycle: Boolean, lastIvCover: YppImageView? = null)
}

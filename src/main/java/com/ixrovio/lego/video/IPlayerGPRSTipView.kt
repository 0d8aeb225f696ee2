/*
 * Tip view contract: refresh its visibility and forward resume requests to a listener.
 */
package com.ixrovio.lego.video

interface IPlayerGPRSTipView {
    fun setOnResumePlayListener(listener: ResumePlayerListener)

    fun refreshVisibility()
}

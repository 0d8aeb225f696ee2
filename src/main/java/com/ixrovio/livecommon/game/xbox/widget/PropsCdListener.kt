package com.ixrovio.livecommon.game.xbox.widget

/**
 * Progress arrives as a nullable Float, so receivers must handle null first.
 */
interface PropsCdListener {
    /**
     * Props CD progress callback
     */
    fun onProgressChanged(progress: Float?)

    /**
     * Props CD finish callback
     */
    fun onCdFinished()
}

/*
 * Supplies empty defaults for the SeekBar progress and touch-start callbacks, so subclasses
 * override only what they need, while releasing the thumb reports the seek bar to the click
 * tracker.
 */
package com.elralix.zedui.widget.dub

import android.widget.SeekBar

import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

abstract class OnSeekBarChangeListenerAdapter : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Subclasses that override this must call super to keep the tracking call.
     */
    @TrackerDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        AutoTrackerHelper.trackViewOnClick(seekBar)
    }
}

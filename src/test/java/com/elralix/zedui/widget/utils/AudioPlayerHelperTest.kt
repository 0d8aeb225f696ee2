/*
 * Adds a listener to the shared AudioPlayerHelper instance, plays a remote source, then pauses and
 * stops, recording each onPlayingChanged value. The Robolectric application is plain Application,
 * so the app's own startup does not run.
 */
package com.elralix.zedui.widget.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pausing the shared player tells each listener once that playback is no longer running.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayerHelperTest {

    @Test
    fun pauseTellsListenersPlaybackIsNotRunning() {
        val helper = AudioPlayerHelper.instance
        val states = mutableListOf<Boolean>()
        helper.addListener(object : AudioPlayerHelper.RecordPlayListener {
            override fun onPlayingChanged(isPlaying: Boolean) {
                states.add(isPlaying)
            }

            override fun onPrepared2() {}

            override fun onError2() {}
        })
        // Exactly one false is expected across pause and stop, so stopPlayback after a pause must
        // not report the state a second time.
        helper.play("", "https://media.example/voice.aac")
        helper.pausePlayback()
        helper.stopPlayback()
        assertEquals(listOf(false), states)
    }
}

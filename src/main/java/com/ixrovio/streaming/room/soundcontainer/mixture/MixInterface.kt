/*
 * Nests three mixing contracts: one is empty, and the other two take an audio buffer with its size
 * and return a buffer, either possibly null.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture

import java.nio.ByteBuffer

class MixInterface {
    interface MixSoundInterface {
    }

    interface MixBackgroundMusicInterface{
        fun mixBackgroundMusic(audioData: ByteBuffer?, bufferSize: Int): ByteBuffer?
    }

    interface MixAmbientInterface{
        fun mixAmbient(audioData: ByteBuffer?, bufferSize: Int): ByteBuffer?
    }
}

// Voice change template of a prank effect (PrankEffectUpdateAttachment.prankEffectType); the effect values are guessed.
package com.elralix.chatroom.model

enum class VoiceType(
    val type: Int,
    val soudTouch: Int,
    val equalizerStyle: Int,
    val userDefineEffect: Int,
    val reverbStyle: Int
) {
    ORIGINAL(0, 0, 0, 0, 0);

    companion object {
        /** The template of the given type; an unknown type keeps the original voice. */
        @JvmStatic
        fun templateOf(type: Int): VoiceType = values().firstOrNull { it.type == type } ?: ORIGINAL
    }
}

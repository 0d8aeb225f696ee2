/*
 * Lets an implementer be handed an AudioComponentWrapper, or null.
 */
package com.velvatra.sona.component.internel.audio

/**
 * 设置AudioComponentWrapper
 */
interface IAudioComponentProvider {

    fun setComponent(audioComponentWrapper: AudioComponentWrapper?)
}

/*
 * Groups four mutable integer voice-mix settings, each defaulting to 0.
 */
package com.velvatra.sona.plugin.internal

data class VoiceMixEffect(
    var sound: Int = 0,
    var equalizer: Int = 0,
    var effect: Int = 0,
    var reverb: Int = 0
)

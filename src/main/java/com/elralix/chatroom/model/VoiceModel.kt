/*
 * Wraps a VoiceType and a duration in seconds, and exposes five of the VoiceType's fields as Int
 * getters. Each get* method reads voiceType when it is called, so a value assigned through the
 * setter changes every later result. The setter, the duration getter and each get* method put
 * AppMethodBeat.i and AppMethodBeat.o, both with the same id, around their body.
 */
package com.elralix.chatroom.model

import com.bx.soraka.trace.core.AppMethodBeat

class VoiceModel(voiceType: VoiceType, durationSec: Int) {
    var voiceType = voiceType
        set(value) {
            AppMethodBeat.i(13378)
            field = value
            AppMethodBeat.o(13378)
        }

    var duration: Int = durationSec
        get() {
            AppMethodBeat.i(13379)
            // apply returns the field unchanged; it only lets AppMethodBeat.o run after the value
            // is read and before it is returned.
            return field.apply {
                AppMethodBeat.o(13379)
            }
        }

    fun getType(): Int {
        AppMethodBeat.i(13379)
        return voiceType.type.apply {
            AppMethodBeat.o(13379)
        }
    }

    fun getSoundTouch(): Int {
        AppMethodBeat.i(13379)
        return voiceType.soudTouch.apply {
            AppMethodBeat.o(13379)
        }
    }

    fun getEqualizerStyle():Int{
        AppMethodBeat.i(13379)
        return voiceType.equalizerStyle.apply {
            AppMethodBeat.o(13379)
        }
    }

    fun getUserDefineEffect():Int{
        AppMethodBeat.i(13379)
        return voiceType.userDefineEffect.apply {
            AppMethodBeat.o(13379)
        }
    }

    fun getReverbStyle():Int{
        AppMethodBeat.i(13379)
        return voiceType.reverbStyle.apply {
            AppMethodBeat.o(13379)
        }
    }

}

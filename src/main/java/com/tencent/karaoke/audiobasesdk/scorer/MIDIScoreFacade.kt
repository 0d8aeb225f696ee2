/*
 * A factory that hides the concrete scorer: callers get an IMIDIScore backed by MIDIScoreImp,
 * built from the given config.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.IMIDIScore

class MIDIScoreFacade {
    companion object {

        /**
         * 创建实例，midi用的sdk
         */
        fun createMIDIScore(config: MIDIScoreConfig): IMIDIScore {
            return MIDIScoreImp(config)
        }
    }
}

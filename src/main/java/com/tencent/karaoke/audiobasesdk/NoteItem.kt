/*
 * Holds one note's timing and pitch as public Java fields without accessors.
 */
package com.tencent.karaoke.audiobasesdk

/**
 * MIDI 评分里的一个音符：开始、结束时间与时长（毫秒）及音高
 */
class NoteItem {
    @JvmField
    var startTime: Int = 0

    @JvmField
    var duration: Int = 0

    @JvmField
    var endTime: Int = 0

    @JvmField
    var height: Int = 0
}

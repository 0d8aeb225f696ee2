/*
 * MIDI scoring contract: it is set up from note bytes and time values, takes PCM input stamped
 * with the playback position, and reports through the update, finish and hit callback interfaces.
 */
package com.tencent.karaoke.audiobasesdk

/**
 * MIDI动态评分模块
 */
interface IMIDIScore {
    /**
     * The Int result is a status from setup, and its meaning is defined by the implementation.
     */
    fun init(note: ByteArray, times: IntArray): Int

    @Throws(InterruptedException::class)
    fun finish()

    fun unInit()

    /**
     * 设置歌词渐变点及打分比例
     */
    fun setUpdateScoreCallback(callback: IMIDIScoreUpdateCallback)

    /**
     * 设置最终评分
     */
    fun setFinishScoreCallback(result: IMIDIScoreFinishCallback)

    /**
     * 设置移调
     */
    fun setKeyShift(shiftValue: Int)

    /**
     * 设置是否唱对回调
     */
    fun setMIDIGroveAndHintCallback(callback: IMIDIGroveAndHitCallback)

    /**
     * 输入pcm数据和当前播放位置
     */
    fun process(pcmData: ByteArray, dataLen: Int, timeStamp: Float)

    /**
     * 定位
     */
    fun seek(timeStamp: Float)

    /**
     * 获取所有音符
     */
    fun getAllGrove(callback: ((Array<NoteItem>) -> Unit)? = null)


}

/*
 * Receives the hold-to-record gesture of the voice button as VoiceTouchEventListener drives it:
 * start on press, zone changes while moving, and one end callback on release.
 */
package com.ixrovio.im.util

/**
 * 语音按钮的按住录音手势回调：按下开始录音，滑到试听或删除区域时状态变化，松手时按所在区域结束
 */
interface VoiceActionListener {

    fun onStartRecord()

    /**
     * 在按钮或空白处松手：正常结束录音
     */
    fun onEndRecord(recordTimeMillis: Long)

    /**
     * 在删除区域松手
     */
    fun onEndRecordByDelete()

    /**
     * 在试听区域松手
     */
    fun onEndRecordByPrePlay()

    /**
     * 手指进入（false）或离开（true）删除区域
     */
    fun onDeleteStatusChange(isRecordIDLE: Boolean)

    /**
     * 手指进入（false）或离开（true）试听区域
     */
    fun onPlayStatusChange(isRecordIDLE: Boolean)

    /**
     * 返回 true 时不处理这次按下
     */
    fun interceptTouch(): Boolean
}

/*
 * Captures microphone audio as 16-bit stereo PCM at 48 kHz on its own thread and hands each chunk
 * to a RecordListener. start builds an AudioRecordThread and sets the volatile recording flag. The
 * thread reads fixed-size chunks until stop clears that flag, then stops and releases the
 * recorder. pause and resume only decide whether chunks are forwarded, so reading goes on while
 * paused. Read errors reach the listener through onError.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class AudioCapture {
    private var recordListener: AudioCapture.RecordListener? = null
    /**
     * Volatile because callers write it while the record thread reads it on every loop pass.
     */
    @Volatile
    private var paused = false
    @Volatile
    private var recording = false
    private var recordThread: AudioCapture.AudioRecordThread? = null

    /**
     * 暂停音频采集
     */
    fun pause() {
        paused = true
    }

    /**
     * 恢复音频采集
     */
    fun resume() {
        paused = false
    }

    /**
     * 设置录制接口监听
     */
    fun setRecordListener(recordListener: AudioCapture.RecordListener?) {
        this.recordListener = recordListener
    }

    /**
     *  开启录音线程
     */
    fun start() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10852, 0).isSupported) {
            return
        }
        AppMethodBeat.i(89419)
        // Each call builds a fresh thread and AudioRecord. The flag is set before the thread
        // starts, so the loop does not exit on its first check.
        recordThread = AudioRecordThread()
        recording = true
        recordThread?.start()
        AppMethodBeat.o(89419)
    }

    /**
     * 停止录音
     */
    fun stop() {
        // Only clears the flag. The loop sees it after its current read returns, and the recorder
        // is released on the record thread.
        recording = false
    }

    interface RecordListener {
        /**
         * 录音数据回调
         */
        fun onData(data: ByteArray?)

        /**
         * 录音中出错
         */
        fun onError()
    }

    /**
     * 录制音频的线程
     */
    inner class AudioRecordThread : Thread {

        private var audioRecord: AudioRecord? = null
        /**
         * 1920 bytes at 4 bytes per stereo 16-bit frame is 480 frames, or 10 ms at 48 kHz.
         */
        private val bufferSize = AudioConstants.getBufferSize()

        constructor() {
            AppMethodBeat.i(89417)
            // 麦克风, 48kHz, 立体声, 16位PCM
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            AppMethodBeat.o(89417)
        }

        fun recordLoop() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10850, 1).isSupported) {
                return
            }
            AppMethodBeat.i(89416)
            //开始录制音频
            try {
                audioRecord?.startRecording()
                //定义缓冲区
                val data = ByteArray(bufferSize)
                //循环读取数据
                while (recording) {
                    // A null recorder ends the loop. A full read passes the same reused buffer, so
                    // listeners must use or copy the data before returning, because the next read
                    // overwrites it.
                    val read = audioRecord?.read(data, 0, bufferSize) ?: break
                    if (read < 0) {
                        // Negative values are AudioRecord error codes. Throwing sends them to the
                        // catch block, which calls onError.
                        throw IllegalStateException("AudioRecord read failed: $read")
                    }
                    if (!paused && read > 0) {
                        //暂停时不发送数据
                        recordListener?.onData(if (read == bufferSize) data else data.copyOf(read))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                recordListener?.onError()
            } finally {
                audioRecord?.stop()
                audioRecord?.release()
                audioRecord = null
                // Reset so that a later start begins unpaused.
                paused = false
                AppMethodBeat.o(89416)
            }
        }

        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10850, 0).isSupported) {
                return
            }
            AppMethodBeat.i(89414)
            super.run()
            recordLoop()
            AppMethodBeat.o(89414)
        }
    }

    companion object {
        val tag = AudioCapture::class.java.simpleName
    }
}

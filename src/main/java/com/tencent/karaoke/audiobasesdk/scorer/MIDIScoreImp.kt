/*
 * Adapts DefaultScoreImpl to IMIDIScore. Construction copies sample, channel and bit depth into a
 * ScoreConfig. init loads the notes and line times, installs a relay to the finish and update
 * listeners, and starts the shared RecordPublicProcessorModule only when the scorer returns 0.
 * Each process call routes PCM through that module, whose lambda hands the buffer and its float
 * arrays to the scorer.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.IMIDIGroveAndHitCallback
import com.tencent.karaoke.audiobasesdk.IMIDIScore
import com.tencent.karaoke.audiobasesdk.IMIDIScoreFinishCallback
import com.tencent.karaoke.audiobasesdk.IMIDIScoreUpdateCallback
import com.tencent.karaoke.audiobasesdk.NoteItem
import com.tencent.karaoke.audiobasesdk.commom.RecordPublicProcessorModule

class MIDIScoreImp(config: MIDIScoreConfig) : IMIDIScore {
    /**
     * Assigned once in the init block; its config is read back in init() to set up the shared
     * processing module.
     */
    private val score: DefaultScoreImpl
    // 最终的回调
    private var scoreResultCallback: IMIDIScoreFinishCallback? = null
    // 分数实时更新回调
    private var scoreUpdateCallback: IMIDIScoreUpdateCallback? = null
    // 高潮区回调 comboItem表示连击数
    private var groveAndHitCallback: IMIDIGroveAndHitCallback? = null

    init {
        score = DefaultScoreImpl(ScoreConfig.with {
            sample = config.sample
            channel = config.channel
            bitDepth = config.bitDepth
            build()
        })
    }

    override fun finish() {
        score.finish()
    }

    override fun getAllGrove(callback: ((Array<NoteItem?>?) -> Unit)?) {
        score.getAllGrove(callback)
    }

    override fun init(note: ByteArray, times: IntArray): Int {
        // times holds two entries per line, so 10 entries give 5 lines; integer division drops an
        // odd final entry.
        val lineNum = times.size / 2
        val init = score.initWithNoteArray(note, times, lineNum, null)

        val callback = object : ScoreResultCallback {
            override fun scoreFinishCallback(result: IScoreResult?) {
                // The listener fields are read when the event fires, so setters called after init
                // still take effect. With no listener or no sentenceScores, the event is dropped.
                result?.sentenceScores?.let {
                    val (lineNum, scores) = it
                    scoreResultCallback?.onScoreFinish(scores,lineNum)
                }

            }

            override fun scoreResultCallback(result: IScoreResult?, timeStamp: Float) {
                result?.sentenceScores?.let {
                    val (lineNum, scores) = it
                    // Only the first component of sentenceScores is forwarded here, together with
                    // the last score and the current index.
                    scoreUpdateCallback?.onScoreUpdate(result.lastScore,lineNum,result.currentIndex)
                }
            }
        }

        score.setScoreResultCallback(callback)
        // 打分器初始化成功后才初始化公共处理模块
        if (init == 0) {
            RecordPublicProcessorModule.init(score.config.sample, score.config.channel)
        }
        return init
    }

    override fun process(pcmData: ByteArray, dataLen: Int, timeStamp: Float) {
        RecordPublicProcessorModule.processData(
            pcmData,
            dataLen,
            timeStamp
        ) { qeiDatas: Array<FloatArray?>? ->
            score.processWithBuffer(pcmData, timeStamp, dataLen, qeiDatas)
        }
    }

    override fun seek(timeStamp: Float) {
        score.seek(timeStamp)
    }

    override fun setFinishScoreCallback(result: IMIDIScoreFinishCallback) {
        scoreResultCallback = result
    }

    override fun setKeyShift(shiftValue: Int) {
        score.setPitch(shiftValue)
    }

    override fun setMIDIGroveAndHintCallback(callback: IMIDIGroveAndHitCallback) {
        groveAndHitCallback = callback
        // The lambda converts the integer flag, treating only 1 as in-bonus, and ignores
        // bonusRatio.
        score.getGroveAndHit(0f,0f)
        { bonus, isInBonus, bonusRatio, comboItem ->
            val isInBonus = isInBonus == 1
            groveAndHitCallback?.onGroveAndHint(isInBonus,comboItem,bonus)
        }
    }

    override fun setUpdateScoreCallback(callback: IMIDIScoreUpdateCallback) {
        scoreUpdateCallback = callback
    }

    /**
     * The scorer itself is not released here; finish() is a separate call.
     */
    override fun unInit() {
        RecordPublicProcessorModule.uninit()
    }
}

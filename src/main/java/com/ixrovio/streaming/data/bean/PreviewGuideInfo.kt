/*
 * Carries a status, process steps and an optional quick-auth entry as a Parcelable, and derives
 * flags by scanning processList; with a null list, needUnionStep returns channelNeedUnion alone.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PreviewGuideInfo(
    val status: Int = 0, // 审核状态
    val remindInfo: PreviewRemindInfo? = null, // 接口返回数据
    val processList: List<PreviewProcess>? = null, // 开播流程
    val channelNeedUnion: Boolean = true, // 是否需要公会分成
    val biggieQuickAuth:BiggieAuth? = null, //实名认证快捷入口

) : Parcelable {

    val unionInfoExt: UnionExt?
        get() {
            // Takes the ext of the first union step only; any later union steps are ignored.
            return processList?.find { FlowStep.isUnionStep(it.progress) }?.ext
        }

    fun hasQuickAuth(): Boolean {
        return biggieQuickAuth != null
    }

    fun needAudioExam(): Boolean {
        // Counts only an audio-exam step whose status is still 0.
        return processList?.find { FlowStep.isAudioExamStep(it.progress) && it.status == 0 } != null
    }

    fun needUnionStep(): Boolean {
        // 流程中没有进度为 1 且状态为 1 的步骤时需要公会步骤
        return channelNeedUnion && processList?.find {
            it.progress == 1 && it.status == 1
        } == null
    }
}

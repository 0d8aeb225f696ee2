/*
 * A fixed set of flow steps keyed by progress value. The private constructor means only the six
 * companion instances exist, and IDENTITY_AUTH is an alias of one of them. Lookup and the
 * is-checks compare a nullable progress against these values.
 */
package com.ixrovio.streaming.data.bean

/**
 * 开播准备流程的步骤，progress 为接口下发的进度值
 */
class FlowStep private constructor(val progress: Int) {

    companion object {
        @JvmField
        val APPLY_UNION = FlowStep(1)

        @JvmField
        val FLOW_STEP_REAL_NAME = FlowStep(2)

        @JvmField
        val FLOW_STEP_ALIVE_ID = FlowStep(3)

        @JvmField
        val FLOW_STEP_WAIT_EXAM = FlowStep(4)

        @JvmField
        val FLOW_STEP_WAIT_AGREEMENT = FlowStep(5)

        @JvmField
        val IDENTITY_VERIFY_END = FlowStep(6)

        /**
         * 实名认证步骤
         */
        @JvmField
        val IDENTITY_AUTH = FLOW_STEP_REAL_NAME

        /**
         * 提示已跳过时下发的进度值
         */
        const val TIP_SKIPPED = 0

        /**
         * fromProgress searches only this list, so a step left out of it maps to null.
         */
        private val steps = listOf(APPLY_UNION, FLOW_STEP_REAL_NAME, FLOW_STEP_ALIVE_ID, FLOW_STEP_WAIT_EXAM, FLOW_STEP_WAIT_AGREEMENT, IDENTITY_VERIFY_END)

        /**
         * Returns the first step whose progress matches. Null or unknown values, such as 0 or 7,
         * give null.
         */
        fun fromProgress(progress: Int?): FlowStep? = steps.firstOrNull { it.progress == progress }

        fun isUnionStep(progress: Int?) = progress == APPLY_UNION.progress

        fun isAudioExamStep(progress: Int?) = progress == FLOW_STEP_WAIT_EXAM.progress

        /**
         * isExamStep and isWaitExam both delegate to isAudioExamStep, so all three match only
         * progress 4.
         */
        fun isExamStep(progress: Int?) = isAudioExamStep(progress)

        fun isWaitExam(progress: Int?) = isAudioExamStep(progress)

        fun isWaitAgreement(progress: Int?) = progress == FLOW_STEP_WAIT_AGREEMENT.progress

        fun isIdentityVerifyEnd(progress: Int?) = progress == IDENTITY_VERIFY_END.progress

        /**
         * TIP_SKIPPED is 0, which no step uses, so fromProgress(0) returns null.
         */
        fun isTipSkipped(progress: Int?) = progress == TIP_SKIPPED
    }
}

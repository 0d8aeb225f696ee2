/*
 * Maps each flow step to the string carried as the step value.
 */
package com.ixrovio.streaming.data.bean

/**
 * 开播流程 Doric 面板要展示的步骤
 */
enum class DoricFlowStep(val step: String) {
    IDENTIFY_VERIFY_BEGIN("identifyVerifyBegin"),
    IDENTITY_VERIFY_END("identityVerifyEnd"),
    APPLY_UNION_BEGIN("applyUnionBegin"),
    APPLY_UNION_WAIT_RESULT("applyUnionWaitResult")
}

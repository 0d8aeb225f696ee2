package com.ixrovio.streaming.data.bean

/**
 * 交给开播流程 Doric 面板的数据：当前步骤、是否还需加入公会，以及该步骤的数据
 */
data class GuideFlowData(
    var step: String = "",
    var needApplyUnion: Boolean = false,
    var data: FlowStepData? = null
)

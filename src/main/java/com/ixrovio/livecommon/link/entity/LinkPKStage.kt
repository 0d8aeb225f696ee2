package com.ixrovio.livecommon.link.entity

/**
 * 连麦 PK 阶段：1 PK 中，2 加时，3 惩罚，4 结束
 */
enum class LinkPKStage(val stage: Int) {
    PK_ING(1),
    OVERTIME(2),
    PUNISH(3),
    END(4);

    companion object {
        @JvmStatic
        fun from(stage: Int?): LinkPKStage = values().firstOrNull { it.stage == stage } ?: PK_ING

        @JvmStatic
        fun fromValue(stage: Int?): LinkPKStage = from(stage)
    }
}

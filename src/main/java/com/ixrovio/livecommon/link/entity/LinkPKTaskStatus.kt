package com.ixrovio.livecommon.link.entity

/**
 * 连麦 PK 任务状态：0 无任务，1 挑战中，2 加成中，3 加成结束
 */
enum class LinkPKTaskStatus(val status: Int) {
    DEFAULT(0),
    TASK_CHALLENGE_ING(1),
    TASK_ADDITION_ING(2),
    TASK_ADDITION_END(3);

    companion object {
        @JvmStatic
        fun from(status: Int?): LinkPKTaskStatus = values().firstOrNull { it.status == status } ?: DEFAULT

        @JvmStatic
        fun fromStatus(status: Int?): LinkPKTaskStatus = from(status)

        @JvmStatic
        fun fromValue(status: Int?): LinkPKTaskStatus = from(status)
    }
}

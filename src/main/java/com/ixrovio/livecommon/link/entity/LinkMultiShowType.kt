package com.ixrovio.livecommon.link.entity

/**
 * 多人连麦的麦位展示类型：0 平权，1 演员（大麦位）
 */
enum class LinkMultiShowType(val type: Int) {
    EQUAL_RIGHTS(0),
    ACTOR(1);
}

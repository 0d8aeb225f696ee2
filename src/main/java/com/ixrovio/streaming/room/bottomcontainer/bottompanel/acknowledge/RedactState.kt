/*
 * A two-value flag, with ADD_BARRAGE declared first and UPDATE_BARRAGE second.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 编辑弹层是在新增还是修改一条文案
 */
enum class RedactState {
    ADD_BARRAGE,
    UPDATE_BARRAGE
}

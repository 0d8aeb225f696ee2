/*
 * A two-value mode flag, with DEFAULT declared first and EDIT second.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 感谢文案列表的状态：普通选择或编辑
 */
enum class HandleState {
    DEFAULT,
    EDIT
}

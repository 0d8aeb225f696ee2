/*
 * Result the app sends back to the game for a handled state.
 */
package com.velvatra.android.sudwrapper.state

/**
 * 回复游戏状态处理结果（handle.success / handle.failure），按字段名序列化成 JSON
 */
class MGStateResponse {
    var ret_code: Int = 0
    var ret_msg: String? = null
}

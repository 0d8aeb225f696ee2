/*
 * Builds a reply with code 0 and message "success", converts it to JSON, and passes that string to
 * the handle's success callback.
 */
package com.velvatra.android.sudwrapper.utils

import com.velvatra.android.sudwrapper.state.MGStateResponse
import tech.renlefen.mgp.core.ISudFSMStateHandle

object SudStateHandleUtils {

    /**
    * 状态相关业务处理成功 调用次函数
    */
    fun replySuccess(handle: ISudFSMStateHandle) {
        val stateResponse = MGStateResponse()
        stateResponse.ret_code = 0;
        stateResponse.ret_msg = "success";
        handle.success(SudJsonUtils.toJson(stateResponse));
    }

}

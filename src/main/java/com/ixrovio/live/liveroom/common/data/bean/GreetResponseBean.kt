/*
 * Holds the result of sending a greeting and shows its server toast.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.lux.widget.toast.LuxToast

/**
 * 打招呼发送结果：toast 为服务端给出的提示文案
 */
data class GreetResponseBean(
    var toast: String? = null
) {

    /**
     * 处理打招呼结果：有提示文案时弹出提示
     */
    fun dealGreetResponse() {
        // Null or empty text shows nothing.
        if (!toast.isNullOrEmpty()) {
            LuxToast.show(toast)
        }
    }
}

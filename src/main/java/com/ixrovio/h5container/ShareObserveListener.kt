/*
 * Callback that ShareResultObserve uses to report a share result and the resolved channel name.
 */
package com.ixrovio.h5container

interface ShareObserveListener {
    /**
     * 成功/失败
     * 渠道
     *
     */
    fun onShareResult(success: Boolean, channel: String)
}

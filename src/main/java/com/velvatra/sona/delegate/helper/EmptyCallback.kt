/*
 * Both methods ignore their arguments, so any failure reported here is discarded.
 */
package com.velvatra.sona.delegate.helper

import com.velvatra.sona.component.ComponentCallback

/**
 * 不关心结果的调用用的回调
 */
class EmptyCallback : ComponentCallback {
    override fun onSuccess() {
    }

    override fun onFailure(code: Int, reason: String?) {
    }
}

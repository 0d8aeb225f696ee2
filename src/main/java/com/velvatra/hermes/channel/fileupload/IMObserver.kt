/*
 * Serializable single-method observer that receives events of type T.
 */
package com.velvatra.hermes.channel.fileupload

import java.io.Serializable

interface IMObserver<T> : Serializable {
    /**
     * 事件响应方法
     */
    fun onEvent(t: T)
}

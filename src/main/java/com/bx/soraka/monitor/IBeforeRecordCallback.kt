/*
 * Lets a scene add string parameters to each recorded performance event.
 */
package com.bx.soraka.monitor

interface IBeforeRecordCallback {
    /**
     * @Description: 上数据前的回调
     */
    fun collectParams(): Map<String, String>
}

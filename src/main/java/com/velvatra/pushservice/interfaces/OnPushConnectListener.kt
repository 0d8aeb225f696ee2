/*
 * Callback interface that receives the push registration id, which may be null.
 */
package com.velvatra.pushservice.interfaces

interface OnPushConnectListener {

    /**
     * 推送连接状态
     */
    fun onPushConnected(registrationId:String?)
}

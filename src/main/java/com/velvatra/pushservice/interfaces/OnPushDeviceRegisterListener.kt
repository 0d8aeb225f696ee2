/*
 * Callback that reports a registered device's integer type code and its possibly null token.
 */
package com.velvatra.pushservice.interfaces

interface OnPushDeviceRegisterListener {
    //获取到设备token

    fun onDeviceRegistered(deviceType: Int,token:String?)
}

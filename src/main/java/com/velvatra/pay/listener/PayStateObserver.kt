/*
 * Single-method callback that delivers an integer payment result code to subscribers.
 */
package com.velvatra.pay.listener

/**
 * 付费页面订阅付费结果
 *
 */
interface PayStateObserver {
    fun onReceiver(resultCode: Int)
}

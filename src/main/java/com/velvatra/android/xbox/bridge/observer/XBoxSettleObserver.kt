/*
 * Observer notified on settlement, with a JSON payload that may be null.
 */
package com.velvatra.android.xbox.bridge.observer

interface XBoxSettleObserver : XBoxObserver {

    fun onSettle(dataJson: String?)

}

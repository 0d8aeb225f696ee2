/*
 * Observer notified when a click toggles, with the new state passed as isIn.
 */
package com.velvatra.android.xbox.bridge.observer

interface XBoxOnClickObserver : XBoxObserver {

    fun onClickToggled(isIn: Boolean)

}

package com.ixrovio.live.liveroom.common.popupwindow

/**
 * show is the switch's new state. The "all" switch calls all four.
 */
interface OnSwitchListener {
    fun onSpeechSwitched(show: Boolean)
    fun onNobleBarrageSwitched(show: Boolean)
    fun onGiftSwitched(show: Boolean)
    fun onEntryMsgSwitched(show: Boolean)
}

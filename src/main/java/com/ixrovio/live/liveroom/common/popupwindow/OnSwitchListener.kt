package com.ixrovio.live.liveroom.common.popupwindow

/**
 * show is the switch's new state. The "all" switch calls all four.
 * The popup's four switches report by default to the bottom panel's barrage switches of the same kind.
 */
interface OnSwitchListener {
    fun onSpeechSwitched(show: Boolean) = onBarrageSwitch(show)
    fun onNobleBarrageSwitched(show: Boolean) = onVipBarrageSwitch(show)
    fun onGiftSwitched(show: Boolean) = onGiftBarrageSwitch(show)
    fun onEntryMsgSwitched(show: Boolean) = onFansBarrageSwitch(show)
    fun onBarrageSwitch(isOn: Boolean) {}
    fun onVipBarrageSwitch(isOn: Boolean) {}
    fun onGiftBarrageSwitch(isOn: Boolean) {}
    fun onFansBarrageSwitch(isOn: Boolean) {}
}

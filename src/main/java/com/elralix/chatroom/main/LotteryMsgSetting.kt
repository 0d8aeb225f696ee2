/*
 * Immutable wrapper carrying one SettingInfo; equality delegates to that value's own equals.
 */
package com.elralix.chatroom.main

import com.elralix.model.home.data.SettingInfo

data class LotteryMsgSetting(val settingInfo: SettingInfo)

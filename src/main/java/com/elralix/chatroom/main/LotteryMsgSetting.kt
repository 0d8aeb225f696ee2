package com.elralix.chatroom.main

import com.elralix.chatroom.entity.SettingInfo

data class LotteryMsgSetting(val settingInfo: SettingInfo)

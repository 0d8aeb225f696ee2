package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 下发的连击档位配置列表
 */
class SuperComboConfigList : ArrayList<SuperComboConfig>()

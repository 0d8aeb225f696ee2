package com.ixrovio.live.liveroom.common.data.bean

/**
 * 粉丝团折扣充值结果
 */
class FansDiscountRechargeInfo

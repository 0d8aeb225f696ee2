package com.ixrovio.live.liveroom.common.entity

/**
 * 麦位上的用户信息（PK 中我的信息）
 */
class SeatUserInfo

package com.ixrovio.live.liveroom.common.data.bean

/**
 * 轮麦上麦结果
 */
class RoundOnBean

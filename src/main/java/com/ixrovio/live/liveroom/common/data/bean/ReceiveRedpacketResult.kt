package com.ixrovio.live.liveroom.common.data.bean

/**
 * 领取红包结果
 */
class ReceiveRedpacketResult

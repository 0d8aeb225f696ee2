package com.ixrovio.live.liveroom.common.error

/***
 * 直播间错误CODE
 */
object LiveErrorCode

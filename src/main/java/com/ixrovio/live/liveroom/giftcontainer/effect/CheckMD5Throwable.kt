package com.ixrovio.live.liveroom.giftcontainer.effect

/**
 * 校验 md5 的异常
 */
class CheckMD5Throwable(val path: String, override val message: String) : Throwable()

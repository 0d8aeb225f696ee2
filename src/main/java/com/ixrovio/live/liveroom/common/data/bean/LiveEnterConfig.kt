package com.ixrovio.live.liveroom.common.data.bean

/**
 * 开播进房配置
 */
class LiveEnterConfig

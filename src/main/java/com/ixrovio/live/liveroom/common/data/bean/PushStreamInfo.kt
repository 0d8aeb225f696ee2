package com.ixrovio.live.liveroom.common.data.bean

import java.io.Serializable

/**
 * 推流信息，随开播房间信息下发
 */
class PushStreamInfo : Serializable

package com.ixrovio.live.liveroom.common.entity

/**
 * 本场已点过赞的标记，存在即表示已点赞
 */
class LikeFlag

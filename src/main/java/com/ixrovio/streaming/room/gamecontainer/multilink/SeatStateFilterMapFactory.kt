package com.ixrovio.streaming.room.gamecontainer.multilink

/**
 * 连麦座位状态过滤表
 */
internal val SeatStateFilterMapFactory = { HashMap<Int, Long>() }

package com.ixrovio.streaming.room.gamecontainer.multilink

import com.ixrovio.streaming.room.gamecontainer.link.StmLinkRequest

/**
 * 连麦请求的工厂
 */
internal val LinkRequestFactory = { StmLinkRequest() }

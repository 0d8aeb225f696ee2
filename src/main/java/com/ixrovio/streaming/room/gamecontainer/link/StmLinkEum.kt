package com.ixrovio.streaming.room.gamecontainer.link

/**
 * @Description 主播连线ui元素
 */
object StmLinkEum

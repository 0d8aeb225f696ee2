/*
 * Lists five push service kinds: single link, screen link and three multi-link variants.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pushjob

/**
 * 连线推流服务类型，StmAbsPushService.createService 按类型创建对应服务
 */
enum class StmPushServiceType {
    LINK,
    MULTI_LINK,
    SCREEN_LINK,
    UN_CONTRACT_MULTI_LINK,
    MULTI_LINK_VIDEO
}

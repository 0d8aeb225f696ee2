/*
 * Plain counter holder; both counts start at 0 until set.
 */
package com.elralix.chatroom.entity

/**
 * 房间里可领的红包数量：普通红包与世界红包
 */
class RedPacketCountEntity {
    var generalCount: Int = 0
    var worldCount: Int = 0
}

package com.elralix.chatroom.main

/**
 * 房间消息过滤模式
 */
class RoomMsgFilterMode(var allVisible:Boolean)

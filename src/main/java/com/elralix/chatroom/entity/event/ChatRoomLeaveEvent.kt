package com.elralix.chatroom.entity.event

/**
 * 离开聊天室后发出，不带数据
 */
class ChatRoomLeaveEvent

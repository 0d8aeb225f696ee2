package com.elralix.chatroom.entity

/**
 * Why a seat was closed on this client; DEFAULT_TYPE when nothing local closed it.
 */
enum class CRoomSeatCloseType {
    DEFAULT_TYPE
}

package com.elralix.chatroom.entity

/**
 * Response bean of ChatRoomApi; no caller reads its fields yet.
 */
class RankBannerModel : CRoomModel()

/*
 * Pairs a user info record with a seat type, which may be null.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.ApiUserInfo

data class CancelUpSeatModel(var apiUserInfo: ApiUserInfo, var seatType: String?)

/*
 * Immutable pair of uid and nickname, compared by value as a data class.
 */
package com.elralix.chatroom.main

data class UserModel(
    val uid: String,
    val nickname: String,
)

/*
 * Holds an optional room id, null by default and mutable.
 */
package com.elralix.chatroom.main

data class AuthModel(var roomId: String? = null)

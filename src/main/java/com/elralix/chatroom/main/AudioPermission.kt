/*
 * Holds whether audio permission was granted, as one mutable flag.
 */
package com.elralix.chatroom.main

data class AudioPermission(var granted: Boolean)

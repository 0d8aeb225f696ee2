/*
 * Carries a single isUpdate flag as an immutable value.
 */
package com.elralix.chatroom.main

data class DiamondCount(val isUpdate : Boolean)

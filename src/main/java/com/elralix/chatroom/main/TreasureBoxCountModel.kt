/*
 * Mutable countdown value; equality, copy and toString depend on countDown alone.
 */
package com.elralix.chatroom.main

data class TreasureBoxCountModel(
        var countDown: Int)

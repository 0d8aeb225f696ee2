/*
 * Serializable holder for a cover URL, countdown seconds and timer-monitoring flag.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class BottomPacketEntity(var coverUrl: String? = null, var countDownSeconds: Int = 0,var isMonitorTimer: Boolean? =false) : Serializable

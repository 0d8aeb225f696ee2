/*
 * Mutable pair of a top margin and an isPC flag.
 */
package com.ixrovio.live.liveroom.common.entity

data class FlappyBookTopMargin(var topMargin: Int, var isPC: Boolean)

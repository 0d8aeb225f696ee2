/*
 * Holds whether accepting link requests is open.
 */
package com.ixrovio.streaming.room.gamecontainer.link

data class AcceptLinkState(val open: Boolean)

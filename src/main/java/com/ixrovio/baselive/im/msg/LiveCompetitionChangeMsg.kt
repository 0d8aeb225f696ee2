/*
 * Marker message of type 11590 that adds nothing to the base parse.
 */
package com.ixrovio.baselive.im.msg

class LiveCompetitionChangeMsg : AbsCRoomMessage(11590)

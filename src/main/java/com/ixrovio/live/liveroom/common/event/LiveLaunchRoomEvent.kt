/*
 * Empty event type with no fields, so instances carry no data.
 */
package com.ixrovio.live.liveroom.common.event

class LiveLaunchRoomEvent

/*
 * Event object carrying one mutable flag, isVertical, for orientation.
 */
package com.ixrovio.live.liveroom.common.doric.event

class OrientationEvent(var isVertical: Boolean)

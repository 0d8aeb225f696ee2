/*
 * Event object that carries a single Boolean filter flag.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

class FilterKeyboardEvent(val filter: Boolean)

/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ixrovio.live.liveroom.common.event;

public class LiveLinkEvent {
}

/*
 * Empty marker type, posted as an event that carries no data.
 */
package com.bx.deal.bus.business.aboutme.event;

public class AboutMeUserRefreshEvent {
}

/*
 * Declares an empty class whose instances carry no data.
 */
package com.bx.deal.bus.business.aboutme.event

class AboutMeGodFirstOrderEvent

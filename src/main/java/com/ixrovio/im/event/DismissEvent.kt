/*
 * Holds no fields, so this event's only information is its type.
 */
package com.ixrovio.im.event

class DismissEvent constructor()

/*
 * Declares a member-less interface, usable only as a marker type.
 */
package com.velvatra.sona;

public interface SonaRoomBasic {
}

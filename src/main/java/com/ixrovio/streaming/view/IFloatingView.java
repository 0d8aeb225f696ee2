/*
 * Marker interface without members; FloatingView implements it.
 */
package com.ixrovio.streaming.view;

public interface IFloatingView {
}

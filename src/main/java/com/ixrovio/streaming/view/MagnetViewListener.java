/*
 * Receives a click on a floating magnet view and is passed the clicked view.
 */
package com.ixrovio.streaming.view;

public interface MagnetViewListener {
    void onMagnetClick(FloatingMagnetView magnetView);
}

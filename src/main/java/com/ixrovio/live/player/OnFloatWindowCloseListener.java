/*
 * Callback interface with one method, onClose, which receives a boolean flag.
 */
package com.ixrovio.live.player;

public interface OnFloatWindowCloseListener {
    void onClose(boolean closed);
}

/*
 * Callback that receives the position of a clicked image.
 */
package com.ixrovio.usercenter.personal.interfaces;

public interface ImageClickListener {
    void onImageClick(int currentPosition);
}

package com.bx.jrich;

/**
 * Told when an image of the rich text has loaded, so the text can be drawn again.
 */
public interface TextUpdateListener {
    void onTextUpdate();
}

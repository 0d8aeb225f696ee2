package com.velvatra.android.keyboard;

/**
 * Told by KeyboardUtil.attach when the soft keyboard shows or hides and what height it has.
 */
public interface IPanelStatusListener {

    void onKeyboardShowing(boolean isShowing);

    /**
     * The keyboard's height in px, each time a new one is measured.
     */
    void refreshHeight(int panelHeight);

    /**
     * Height of the panel that stands in for the keyboard; 0 when there is none.
     */
    int getHeight();
}

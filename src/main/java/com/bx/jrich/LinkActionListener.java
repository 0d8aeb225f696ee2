/*
 * Callback that a host view implements to receive LinkActionSpan clicks.
 */
package com.bx.jrich;

public interface LinkActionListener {
    void onLinkAction(String url, String action, String text);
}

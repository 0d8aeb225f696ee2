/*
 * Single-method callback that receives an int count when an implementer is notified.
 */
package com.ixrovio.basemoments.data;

public interface OnCommentCountListener {
    void onCommentCountChanged(int count);
}

/*
 * Callback the horizontal pull layout uses to report a released pull on either side.
 */
package com.bx.bxui.horizontalrefresh;

public interface BxHorizontalMoreCallBack {
     void onLeftMore();

     void onRightMore();
}

/*
 * Callback for pay polling outcomes; PayUtil calls onPaySuccess on a confirmed payment and
 * onPayTimeout when the countdown ends.
 */
package com.elralix.pay.listener;

public interface IPayResultListener {

    void onPaySuccess();

    void onPayFailed();

    void onPayTimeout();
}

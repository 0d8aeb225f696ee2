/*
 * Implements IPayResultListener with empty bodies, so a caller can pass a listener that ignores
 * each pay outcome.
 */
package com.elralix.pay.listener;

/**
 * 支付结果监听器(不关心具体响应的可使用该类)
 */
public class BaseSimpleListener implements IPayResultListener {

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPayFailed() {
    }

    @Override
    public void onPayTimeout() {
    }
}

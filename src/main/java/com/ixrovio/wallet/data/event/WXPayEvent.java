/*
 * Serializable event that carries an int action code, fixed at construction and read through
 * getAction.
 */
package com.ixrovio.wallet.data.event;

import java.io.Serializable;

public class WXPayEvent implements Serializable {

    public static final int KEY_WXPAY_ACITON = 0x65;

    private int action;

    public WXPayEvent (int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

/*
 * Mutable holder for the outcome of an IM login attempt, with public fields for success, account,
 * token, error code, message and cause. toString builds a one-line text for logs unless
 * PatchDispatcher handles the call first.
 */
package com.velvatra.imservice.base;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public abstract class BaseIMLoginInfo {

    public boolean success;
    public String account;
    public String token;
    /**
     * Starts at -1 and keeps that value until a caller assigns a code.
     */
    public int errorCode = -1;
    public String errorMsg;
    public Throwable throwable;

    /**
     * Log 友好显示
     *
     * @return 组合 String
     */
    @Override
    public String toString() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17879, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String concatenation prints any null field as the text null, so a missing account or
        // error message still yields a readable line.
        return "BaseIMLoginInfo{" +
                "success=" + success +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}

/*
 * Holds what a send-code request returned together with the inputs that produced it. An observer
 * can therefore act on the result without keeping its own copy of the phone number, mode and flow
 * tags.
 */
package com.ixrovio.login.viewmodel;

import java.io.Serializable;

public class SendCodeResult implements Serializable {

    public SendCodeResult(boolean isResult, int errorCode, String errorMessage, String bizType, String sendMode, Boolean exist
                    , String businessType, String mobile) {
        // Sets forceBind to false for callers that do not ask for a forced bind.
        this(isResult, errorCode, errorMessage, bizType, sendMode, exist, businessType, mobile, false);
    }

    public SendCodeResult(boolean isResult, int errorCode, String errorMessage, String bizType, String sendMode, Boolean exist
            , String businessType, String mobile, boolean forceBind) {
        this.isResult = isResult;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.bizType = bizType;
        this.sendMode = sendMode;
        this.exist = exist;
        this.businessType = businessType;
        this.mobile = mobile;
        this.forceBind = forceBind;
    }

    public boolean isResult;
    public int errorCode;
    public String errorMessage;
    public String bizType;
    public String sendMode;
    /**
     * Boxed so that it can hold null, which VerificationCodeViewModel passes on an API error.
     */
    public Boolean exist;
    public String businessType;
    public String mobile;
    public boolean forceBind;
}

/*
 * Holds a payment result as public mutable fields added to the stateCode and errorMsg inherited
 * from BasePayEvent, and toString renders every one of them.
 */
package com.elralix.pay.event;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * QQ钱包支付结果事件
 */
public class QQWalletPayEvent extends BasePayEvent {

    public int retCode;

    public String retMsg;

    public String apiName;

    public int apiMark;

    public String transactionId;

    public String payTime;

    public String totalFee;

    public String callbackUrl;

    public String spData;

    public String serialNumber;

    public QQWalletPayEvent() {
    }

    @Override
    public String toString() {
        // When the dispatcher reports the call as supported, its own string is returned in place
        // of the one built below.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16287, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(41182);
        // Every field is appended, with strings in single quotes, so a null string field prints as
        // 'null'.
        String s = "QQWalletPayEvent{" +
                ", stateCode=" + stateCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                ", apiName='" + apiName + '\'' +
                ", apiMark=" + apiMark +
                ", transactionId='" + transactionId + '\'' +
                ", payTime='" + payTime + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", spData='" + spData + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
        AppMethodBeat.o(41182);
        return s;
    }

    /**
     * Sets only the inherited code and message; every field declared here stays null or 0 until it
     * is assigned directly.
     */
    public QQWalletPayEvent(int stateCode, String errorMsg) {
        this.stateCode = stateCode;
        this.errorMsg = errorMsg;
    }
}

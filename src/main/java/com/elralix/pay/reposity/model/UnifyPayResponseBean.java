/*
 * Serializable response bean whose string fields describe an order's payment;
 * PayUtil.queryUnifyPay counts a payment as done only when hasPaySuccess returns true.
 */
package com.elralix.pay.reposity.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class UnifyPayResponseBean implements Serializable {
    public String app;
    public String orderNo;
    public String payAmount;
    public String payChannel;
    public String payNo;
    public String payTime;
    public String productId;
    public String state;
    public String targetAmount;
    public String targetCurrency;
    public String userId;

    public boolean hasPaySuccess() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16291, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(41203);
        // Calling equals on the literal makes a null state give false instead of throwing; the
        // match is exact and case-sensitive, so "complete" also gives false.
        boolean equals = "COMPLETE".equals(state);
        AppMethodBeat.o(41203);
        return equals;
    }
}

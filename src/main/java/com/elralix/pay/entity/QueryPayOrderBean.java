/*
 * Holds the pay state of a queried order and reports whether it counts as paid.
 */
package com.elralix.pay.entity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class QueryPayOrderBean implements Serializable{
    public String payState;
    public boolean isSuccess(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16283, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(41159);
        // Exact, case-sensitive match: a null payState or "paid" gives false.
        boolean success = "PAID".equals(payState);
        AppMethodBeat.o(41159);
        return success;
    }
}

package com.elralix.pay;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.pay.entity.AliParser;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

public class PayManager$3 extends SimpleSubscriber {
    public PayManager.IAliPayResult callback;

    /**
     * Unlike PayManager$1, the callback receives the parsed status first and the memo second.
     */
    public void handleResult(String payResult) {
        if (PatchDispatcher.dispatch(new Object[]{payResult}, this, false, 16258, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40356);
        super.onNext(payResult);
        AliParser parser = new AliParser(payResult);
        String resultStatus = parser.getResultStatus();
        LogUtil.log(PayManager.TAG, "pay with Ali,return code:" + resultStatus);
        PayManager.IAliPayResult callback = this.callback;
        if (callback != null) {
            callback.onResult(resultStatus, parser.getMemo());
        }
        AppMethodBeat.o(40356);
    }

    @Override
    public void onError(Throwable e) {
        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 16258, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(40358);
        super.onError(e);
        // On error both arguments are empty strings, with no status or memo.
        PayManager.IAliPayResult callback = this.callback;
        if (callback != null) {
            callback.onResult("", "");
        }
        AppMethodBeat.o(40358);
    }

    @Override
    public void onNext(Object o) {
        AppMethodBeat.i(40359);
        // Assumes String items; anything else throws ClassCastException.
        handleResult((String) o);
        AppMethodBeat.o(40359);
    }
}

package com.elralix.pay;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class PayManager$1 extends SimpleSubscriber {
    public PayManager.OnPayResult callback;
    public PayManager payManager;

    /**
     * Forwards to payWithAli, so the callback receives an empty payType and the parsed status.
     */
    public void handleResult(String payResult) {
        if (PatchDispatcher.dispatch(new Object[]{payResult}, this, false, 16256, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40340);
        super.onNext(payResult);
        payManager.payWithAli(payResult, callback);
        AppMethodBeat.o(40340);
    }

    @Override
    public void onError(Throwable e) {
        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 16256, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(40341);
        // An error reports two empty strings to the callback.
        super.onError(e);
        PayManager.OnPayResult callback = this.callback;
        if (callback != null) {
            callback.onResult("", "");
        }
        AppMethodBeat.o(40341);
    }

    @Override
    public void onNext(Object o) {
        AppMethodBeat.i(40344);
        // Assumes the stream emits Strings; any other item throws ClassCastException.
        handleResult((String) o);
        AppMethodBeat.o(40344);
    }
}

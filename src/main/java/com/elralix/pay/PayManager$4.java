package com.elralix.pay;

import com.alipay.sdk.app.PayTask;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class PayManager$4 implements FlowableOnSubscribe<String> {
    public String payInfo;
    public PayManager payManager;

    @Override
    public void subscribe(FlowableEmitter<String> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 16259, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40364);
        // Without a live Activity nothing is emitted and the emitter never completes, so
        // subscribers get neither a result nor completion.
        if (!payManager.hasLiveActivity()) {
            AppMethodBeat.o(40364);
            return;
        }
        emitter.onNext(new PayTask(payManager.activityRef.get()).pay(payInfo, true));
        emitter.onComplete();
        AppMethodBeat.o(40364);
    }
}

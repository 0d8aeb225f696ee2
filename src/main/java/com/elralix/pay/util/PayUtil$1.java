package com.elralix.pay.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.pay.listener.IPayConfigListener;
import com.elralix.pay.reposity.model.PayChannelConfig;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 获取支付配置信息请求回调
 */
public class PayUtil$1 extends NetSubscriber {

    public IPayConfigListener configListener;

    public void handleConfigSuccess(PayChannelConfig config) {
        if (PatchDispatcher.dispatch(new Object[]{config}, this, false, 16293, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41217);
        super.onSuccess(config);
        // Only a non-null config with at least one pay type reaches the listener. An empty or null
        // result is reported to the listener as null.
        if (config != null && config.payTypes != null && !config.payTypes.isEmpty()) {
            // Runs before the listener is notified.
            PayUtil.getPollPayDisposables().clear();
            if (configListener != null) {
                configListener.onConfigLoaded(config);
            }
            AppMethodBeat.o(41217);
            return;
        }

        if (configListener != null) {
            configListener.onConfigLoaded(null);
        }
        AppMethodBeat.o(41217);
    }

    @Override
    public void onError(Throwable t) {
        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 16293, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41220);
        super.onError(t);
        // On error the listener receives null instead of a config.
        if (configListener != null) {
            configListener.onConfigLoaded(null);
        }
        AppMethodBeat.o(41220);
    }

    @Override
    public void onSuccess(Object o) {
        AppMethodBeat.i(41222);
        handleConfigSuccess((PayChannelConfig) o);
        AppMethodBeat.o(41222);
    }
}

package com.elralix.pay;

import android.app.Activity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.pay.entity.AliParser;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class PayManager {
    public static final String TAG;
    public static volatile PayManager instance;
    /**
     * Held weakly so this manager does not keep the Activity alive. It may be null or already
     * cleared.
     */
    public WeakReference<Activity> activityRef;

    static {
        AppMethodBeat.i(40405);
        TAG = PayManager.class.getSimpleName();
        instance = null;
        AppMethodBeat.o(40405);
    }

    public interface IAliPayResult {
        void onResult(String code, String message);
    }

    /**
     * The callback gets an empty payType and the parsed status. A null callback is skipped after
     * logging.
     */
    public final void payWithAli(String payInfo, OnPayResult callback) {
        if (PatchDispatcher.dispatch(new Object[]{payInfo, callback}, this, false, 16260, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(40387);
        String resultStatus = new AliParser(payInfo).getResultStatus();

        LogUtil.log(TAG, "pay with Ali,return code:" + resultStatus);

        if (callback != null) callback.onResult("", resultStatus);
        AppMethodBeat.o(40387);
    }

    public final boolean hasLiveActivity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16260, 8);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(40392);
        // Read into a local so the null check and get() use the same reference.
        Reference<Activity> ref = activityRef;
        boolean alive = ref != null && ref.get() != null;
        AppMethodBeat.o(40392);
        return alive;
    }

    public interface OnPayResult {
        void onResult(String payType, String ret);
    }
}

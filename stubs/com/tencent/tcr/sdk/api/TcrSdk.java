// Stand-in for the Tencent cloud render SDK's TcrSdk: makes sessions and their render views.
package com.tencent.tcr.sdk.api;

import android.content.Context;
import com.tencent.tcr.sdk.api.view.TcrRenderView;

public class TcrSdk {
    private static final TcrSdk instance = new TcrSdk();

    public static TcrSdk getInstance() {
        return instance;
    }

    /**
     * Nothing to load here, so set-up succeeds at once.
     */
    public void init(Context context, AsyncCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public TcrSession createTcrSession(TcrSessionConfig config) {
        return config == null ? null : new TcrSession(config);
    }

    public TcrRenderView createTcrRenderView(Context context, TcrSession session, TcrRenderView.TcrRenderViewType type) {
        return context == null || session == null ? null : new TcrRenderView(context, session, type);
    }
}

// Stand-in for the network identity (CTID) auth SDK: no auth app or server exists here, so every request ends in a "not available" result.
package cn.wh.auth;

import android.content.Context;

import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

public class WAuthService {
    /** Result code of this stand-in: the service is not available. */
    public static final String CODE_NOT_AVAILABLE = "C9999999";

    private final Context context;
    private final WParams params;

    public WAuthService(Context context, WParams params) {
        this.context = context;
        this.params = params;
    }

    public void getAuthResult(AuthCallback callback) {
        if (callback != null) {
            callback.onResult(new Result(CODE_NOT_AVAILABLE, "network identity auth not available", null));
        }
    }

    public interface AuthCallback {
        void onResult(Result result);
    }
}

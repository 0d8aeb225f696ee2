/*
 * Entry point for the update "apply" action; a JsApi rather than a BaseApi, whose Factory makes a
 * new instance per request.
 */
package app.api.update;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.JsApi;

import org.json.JSONObject;

/**
 * 更新应用
 */
public final class UpdateApplyApi extends JsApi {
    @Override
    public void execute() {
        AppMethodBeat.i(15820);
        // execute only writes an error to the log and sends no callback.
        Log.e("WXGame", "未找到更新监听器");
        AppMethodBeat.o(15820);
    }

    @Override
    public void release() {
    }

    @Override
    public final boolean isApplyAction(String action, JSONObject params) {
        AppMethodBeat.i(15823);
        boolean bIsTrue;
        switch (action) {
            case "apply":
                bIsTrue = true;
                break;
            default:
                bIsTrue = false;
                break;
        }

        AppMethodBeat.o(15823);
        return bIsTrue;
    }

    /**
     * api工厂
     */
    public static class Factory extends JsApi.ApiFactory {
        /**
         * Ignores params and returns a new instance on every call, so no state is shared between
         * requests.
         */
        @Override
        public final JsApi create(JSONObject params) {
            AppMethodBeat.i(15815);
            UpdateApplyApi updateApplyApi = new UpdateApplyApi();
            AppMethodBeat.o(15815);
            return updateApplyApi;
        }
    }
}

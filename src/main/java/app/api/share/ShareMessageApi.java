/*
 * Reads the share fields with optString, so missing keys become empty strings instead of throwing,
 * and execute uses the default BaseApi behaviour.
 */
package app.api.share;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import org.json.JSONObject;

/**
 * 转发
 */
public final class ShareMessageApi extends BaseApi {

    @Override
    public void parseParams(JSONObject params) {
        AppMethodBeat.i(15920);
        // None of these values is stored on the instance.
        String title = params.optString("title");
        String imageUrl = params.optString("imageUrl");
        String query = params.optString("query");
        String imageUrlId = params.optString("imageUrlId");
        AppMethodBeat.o(15920);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15922);
        super.execute();
        AppMethodBeat.o(15922);
    }

}

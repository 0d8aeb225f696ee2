/*
 * Requires shareTicket, because getString throws JSONException when it is missing, while timeout
 * defaults to 0. execute then uses the default BaseApi behaviour.
 */
package app.api.share;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享信息
 */
public final class ShareTicketApi extends BaseApi {

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15917);
        String shareTicket = params.getString("shareTicket");
        int timeout = params.optInt("timeout");
        AppMethodBeat.o(15917);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15919);
        super.execute();
        AppMethodBeat.o(15919);
    }

}

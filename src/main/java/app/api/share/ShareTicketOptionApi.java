/*
 * Reads withShareTicket with optBoolean, so it is false when absent, and execute uses the default
 * BaseApi behaviour.
 */
package app.api.share;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import org.json.JSONObject;

/**
 * 开启转发
 */
public final class ShareTicketOptionApi extends BaseApi {

    @Override
    public void parseParams(JSONObject params) {
        AppMethodBeat.i(15924);
        boolean withShareTicket = params.optBoolean("withShareTicket");
        AppMethodBeat.o(15924);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15925);
        super.execute();
        AppMethodBeat.o(15925);
    }

}

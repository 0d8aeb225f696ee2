/*
 * Reads the payment request fields, and getString throws for a missing mode, offerId or
 * currencyType. execute then replies "fail" on every call.
 */
package app.api.payment;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求支付
 */
public final class PaymentRequestApi extends BaseApi {

    @Override
    public void execute() {
        AppMethodBeat.i(15829);
        JSONObject resp = new JSONObject();
        try {
            // The reply is always errMsg "not impl" with errCode 1; a JSONException while filling
            // it is ignored and the empty object is still sent.
            resp.put("errMsg", "not impl");
            resp.put("errCode", 1);
        } catch (JSONException e) {
        }

        this.callback("fail", resp);
        AppMethodBeat.o(15829);
    }

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15826);
        String mode = params.getString("mode");
        int env = params.optInt("env");
        String offerId = params.getString("offerId");
        String currencyType = params.getString("currencyType");

        // The remaining keys use optX and never throw; when absent, zoneId becomes "1",
        // buyQuantity 0 and platform an empty string.
        String platform = params.optString("platform");
        int buyQuantity = params.optInt("buyQuantity");
        String zoneId = params.optString("zoneId", "1");

        AppMethodBeat.o(15826);
    }

}

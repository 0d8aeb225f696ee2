/*
 * Parses a subscribe request into an array of Parameter objects sized to the request's
 * parameterList, then uses the default BaseApi execute.
 */
package app.api.share;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeMessageApi extends BaseApi {

    /**
     * After a successful parse this is never null; it has zero length when no list was given.
     */
    public Parameter[] parameters;

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15926);
        // getBoolean throws when withShareTicket is missing or not a boolean, so the whole parse
        // fails for that input.
        boolean withShareTickets = params.getBoolean("withShareTicket");
        boolean isUpdatableMessage = params.optBoolean("isUpdatableMessage");
        String activityId = params.optString("activityId");

        // parameterList is read from templateInfo when present, otherwise from the top level
        JSONObject templateInfo = params.optJSONObject("templateInfo");
        JSONArray paramArray = null;
        // If templateInfo exists but has no parameterList, the top-level list is not used; the
        // result is then an empty array.
        if (templateInfo != null) {
            paramArray = templateInfo.optJSONArray("parameterList");
        } else {
            paramArray = params.optJSONArray("parameterList");
        }

        if (paramArray != null && paramArray.length() > 0) {
            // Array length equals the list length; for example a three-entry list yields three
            // Parameter slots filled in order.
            parameters = new Parameter[paramArray.length()];

            for (int i = 0; i < paramArray.length(); i++) {
                JSONObject parameter = paramArray.optJSONObject(i);
                Parameter param = new Parameter();
                // Each entry must be an object with string name and value keys, otherwise
                // getString throws and parsing stops.
                parameter.getString("name");
                parameter.getString("value");
                parameters[i] = param;
            }
        } else {
            parameters = new Parameter[0];
        }

        AppMethodBeat.o(15926);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15927);
        super.execute();
        AppMethodBeat.o(15927);
    }

    public static class Parameter {
    }
}

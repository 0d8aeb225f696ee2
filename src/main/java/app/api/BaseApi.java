package app.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mini-game API call: parseParams reads its arguments, then execute runs it and answers once
 * through callback.
 */
public abstract class BaseApi {
    /**
     * The page the call came from; answers are dropped while it is null.
     */
    public PageApi api;

    /**
     * No arguments by default. A required argument that is missing throws JSONException.
     */
    public void parseParams(JSONObject params) throws JSONException {
    }

    /**
     * An API this page cannot run answers fail with errMsg "not supported".
     */
    public void execute() {
        JSONObject resp = new JSONObject();
        try {
            resp.put("errMsg", "not supported");
        } catch (JSONException e) {
        }
        callback("fail", resp);
    }

    public void callback(String status, JSONObject result) {
        if (api != null) {
            api.onApiResult(this, status, result);
        }
    }
}

package app.api;

import org.json.JSONObject;

/**
 * An API bound to named actions: isApplyAction tells whether it handles an action, execute runs
 * it and release frees what it holds.
 */
public abstract class JsApi {

    public abstract void execute();

    public abstract void release();

    public abstract boolean isApplyAction(String action, JSONObject params);

    /**
     * Makes the API for one call from its parameters.
     */
    public abstract static class ApiFactory {
        public abstract JsApi create(JSONObject params);
    }
}

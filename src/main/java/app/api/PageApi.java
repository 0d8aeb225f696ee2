package app.api;

import android.view.ViewGroup;

import app.api.ui.HostPage;

import org.json.JSONObject;

/**
 * The mini-game page an API call belongs to: its root view, its UI host and where answers go.
 */
public abstract class PageApi {
    /**
     * Null while the page has no UI host; the UI APIs then answer as not supported.
     */
    public HostPage hostPage;

    public abstract ViewGroup getRootView();

    /**
     * The answer of one call: status is "success" or "fail", and result may be null.
     */
    public abstract void onApiResult(BaseApi api, String status, JSONObject result);
}

/*
 * Process-wide store of the most recent captured requests, newest first and capped at 20.
 * addRequest builds a RequestItem from a map with url, code, delay, header, request and response.
 * It prepends the item, drops the oldest past 20 and passes the live list to the single listener.
 * clear empties the list and notifies the same way. The one instance sits in the nested Inner
 * holder's static field, created when Inner is first initialized.
 */
package com.velvatra.debug.menu.request;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestDataHelper {
    public List<RequestItem> items = new ArrayList<>();

    public RequestListener listener;

    public static RequestDataHelper getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, null, true, 8457, 0);
        if (patchResult.isSupported) {
            return (RequestDataHelper) patchResult.result;
        }
        return Inner.getInstance();
    }

    public static class Inner {
        /**
         * Class initialization guarantees this runs once, even when several threads make the first
         * call at the same time.
         */
        public static RequestDataHelper instance = new RequestDataHelper();

        public static RequestDataHelper getInstance() {
            return instance;
        }
    }

    private RequestDataHelper() {
    }

    public void addRequest(Map<String, Object> info) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{info}, this, false, 8457, 1);
        if (patchResult.isSupported) {
            return;
        }
        try {
            RequestItem item = new RequestItem();
            item.url = (String) info.get("url");
            // These casts unbox, so code must be an Integer and delay a Long. A missing key or a
            // delay stored as an Integer throws. The catch below prints the error, and the request
            // is dropped without notifying the listener.
            item.code = (int) info.get("code");
            item.delay = (long) info.get("delay");
            item.header = (String) info.get("header");
            item.request = (String) info.get("request");
            item.response = (String) info.get("response");

            items.add(0, item);
            // Each call adds exactly one item, so removing a single last entry keeps the size at
            // most 20. For example, the 21st add drops the oldest.
            if (items.size() > 20) {
                items.remove(items.size() - 1);
            }

            if (listener != null) {
                // The listener receives the helper's own list, not a copy.
                listener.onChanged(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 8457, 2);
        if (patchResult.isSupported) {
            return;
        }
        items.clear();
        if (listener != null) {
            listener.onChanged(items);
        }
    }

    public List<RequestItem> getItems() {
        return items;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }
}

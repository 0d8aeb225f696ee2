/*
 * Callback through which the request store hands over its current list after each add or clear.
 */
package com.velvatra.debug.menu.request;

import java.util.List;

public interface RequestListener {
    void onChanged(List<RequestItem> items);
}

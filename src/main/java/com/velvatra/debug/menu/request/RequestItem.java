package com.velvatra.debug.menu.request;

import java.io.Serializable;

/**
 * One recorded network request for the debug request list; sent to RequestViewerActivity in an
 * Intent, so it is Serializable.
 */
public class RequestItem implements Serializable {
    public String url;
    public int code;
    /**
     * Time the request took, in milliseconds.
     */
    public long delay;
    public String header;
    public String request;
    public String response;
}

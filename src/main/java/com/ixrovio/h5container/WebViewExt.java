package com.ixrovio.h5container;

import java.io.Serializable;

/**
 * The page a caller hands to XxqH5Activity as the WEB_VIEW_EXT extra: its title and url.
 */
public class WebViewExt implements Serializable {

    private String title;
    private String url;

    public WebViewExt(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

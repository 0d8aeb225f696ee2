/*
 * Holds one page's name, refer page, extra event parameters and a skipped flag.
 */
package com.velvatra.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * page view entity
 */
public class PageEntity {

    public String pageName = "";
    public String referPage = "";
    public Map<String, String> extParams = new HashMap<>();

    public boolean skipped = false;
}

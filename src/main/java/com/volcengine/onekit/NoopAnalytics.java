/*
 * Analytics implementation with no members, returned by AnalyticsComponentFactory.
 */
package com.volcengine.onekit;

import com.volcengine.onekit.service.Analytics;

/**
 * NoopAnalytics
 */
public class NoopAnalytics implements Analytics {
    public NoopAnalytics() {
    }


}

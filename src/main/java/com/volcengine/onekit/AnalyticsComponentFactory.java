/*
 * Component factory that returns a new NoopAnalytics on every create call and never reads the
 * container; DefaultComponents registers it for Analytics only when AppLog is callable.
 */
package com.volcengine.onekit;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.component.ComponentFactory;

/**
 * AnalyticsComponentFactory
 */
public final class AnalyticsComponentFactory implements ComponentFactory {
    public AnalyticsComponentFactory() {
    }

    @Override
    public Object create(ComponentContainer container) {
        AppMethodBeat.i(50102);
        NoopAnalytics analytics = new NoopAnalytics();
        AppMethodBeat.o(50102);
        return analytics;
    }
}

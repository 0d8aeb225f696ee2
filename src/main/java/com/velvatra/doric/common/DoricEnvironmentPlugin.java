/*
 * Exposes an "environment" bridge to Doric script that answers, through promises, which debug mode
 * is active and what the app identifier is, both read from shared singleton services.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "environment")
public class DoricEnvironmentPlugin extends DoricJavaPlugin {

    public DoricEnvironmentPlugin(DoricContext doricContext) {
        super(doricContext);
    }


    @DoricMethod
    public void apiType(DoricPromise doricPromise) {
        if (PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10399, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36913);
        // The floating-view check comes first, so 2 wins over 1 when both conditions hold; 0 means
        // neither is active. Values are sent as doubles because script numbers are doubles.
        if (DebugService.getInstance().isFloatingViewShown()) {
            doricPromise.resolve(new JavaValue(2.0d));
        } else if (DebugService.getInstance().isDebugMode()) {
            doricPromise.resolve(new JavaValue(1.0d));
        } else {
            doricPromise.resolve(new JavaValue(0.0d));
        }
        AppMethodBeat.o(36913);
    }

    @DoricMethod
    public void appId(DoricPromise doricPromise) {
        if (PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10399, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36914);
        // The app id is passed through as-is from the environment service.
        doricPromise.resolve(new JavaValue(EnvironmentService.getInstance().getAppId()));
        AppMethodBeat.o(36914);
    }
}

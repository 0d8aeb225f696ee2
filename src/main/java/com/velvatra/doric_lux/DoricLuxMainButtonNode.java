/*
 * Exposes a LuxButton to Doric scripts under the plugin name LuxMainButton, reusing
 * DoricLuxButtonNode and overriding only how the view is created.
 */
package com.velvatra.doric_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "LuxMainButton")
public class DoricLuxMainButtonNode extends DoricLuxButtonNode {

    public DoricLuxMainButtonNode(DoricContext context) {
        super(context);
    }

    @Override
    public LuxButton build() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15622, 0);
        if (result.isSupported) {
            return (LuxButton) result.result;
        }
        AppMethodBeat.i(6033);
        LuxButton luxButton = new LuxButton(getContext());
        // Style type 0 is the only thing this node sets on the button it builds.
        luxButton.setStyleType(0);
        AppMethodBeat.o(6033);
        return luxButton;
    }
}

/*
 * Registers LuxSubButton as a Doric view that inherits DoricLuxButtonNode's handling but builds
 * its LuxButton with style type 1.
 */
package com.velvatra.doric_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "LuxSubButton")
public class DoricLuxSubButtonNode extends DoricLuxButtonNode {
    public DoricLuxSubButtonNode(DoricContext context) {
        super(context);
    }

    @Override
    public LuxButton build() {
        LuxButton button = buildButton();
        return button;
    }

    @Override
    public LuxButton buildButton() {
        // A supported patch result replaces the button created below.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15630, 0);
        if (result.isSupported) {
            return (LuxButton) result.result;
        }
        AppMethodBeat.i(6124);
        LuxButton button = new LuxButton(getContext());
        // This style type is the only setting this class changes on the button.
        button.setStyleType(1);
        AppMethodBeat.o(6124);
        return button;
    }
}

/*
 * Registers a Doric view node under the JS name LuxCommonButton whose build makes a LuxButton
 * fixed to style type 2; all prop handling comes from DoricLuxButtonNode.
 */
package com.velvatra.doric_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "LuxCommonButton")
public class DoricLuxCommonButtonNode extends DoricLuxButtonNode {

    public DoricLuxCommonButtonNode(DoricContext context) {
        super(context);
    }

    @Override
    public LuxButton build() {
        // When the dispatcher reports the call as supported, its result is returned as the button
        // and the local construction below is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15611, 0);
        if (result.isSupported) {
            return (LuxButton) result.result;
        }
        AppMethodBeat.i(5942);
        LuxButton button =new LuxButton(getContext());
        button.setStyleType(2);
        AppMethodBeat.o(5942);
        return button;
    }

}

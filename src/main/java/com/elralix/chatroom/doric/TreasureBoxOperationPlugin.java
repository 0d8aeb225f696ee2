/*
 * Doric bridge plugin, named treasureBoxOperation, that forwards treasure box calls from script.
 * operate reads a numeric identifier and an extra map, then passes them to
 * DoricClickCallbackHandler together with the caller's promise.
 */
package com.elralix.chatroom.doric;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "treasureBoxOperation")
public class TreasureBoxOperationPlugin extends DoricJavaPlugin {
    public TreasureBoxOperationPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * The promise is passed on rather than settled here, so any reply the script awaits comes from
     * DoricClickCallbackHandler.doTreasureBoxOperation.
     */
    @DoricMethod
    public void operate(JSObject jsObject, DoricPromise promise) {
        AppMethodBeat.i(9277);
        int identifier = jsObject.getProperty("identifier").asNumber().toInt();
        Map<String, JSValue> extra = jsObject.getProperty("extra").asObject().value();
        DoricClickCallbackHandler.INSTANCE.doTreasureBoxOperation(identifier, extra, promise);
        AppMethodBeat.o(9277);
    }
}

/*
 * Doric bridge plugin, exposed to script under the name chatRoomOperationManager, that turns a
 * call into a room operation. It reads a numeric identifier and an extra map from the call's
 * argument and hands both to DoricClickCallbackHandler.
 */
package com.elralix.chatroom.doric;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "chatRoomOperationManager")
public class ChatRoomOperationPlugin extends DoricJavaPlugin {
    public ChatRoomOperationPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * No promise is taken, so the script caller gets no result back. Both the identifier and extra
     * properties must be present in the argument.
     */
    @DoricMethod
    public void dispatchFreeListOperation(JSObject jsObject) {
        AppMethodBeat.i(9270);
        int identifier = jsObject.getProperty("identifier").asNumber().toInt();
        Map<String, JSValue> extra = jsObject.getProperty("extra").asObject().value();
        DoricClickCallbackHandler.INSTANCE.doRoomOperation(identifier, extra);
        AppMethodBeat.o(9270);
    }


}

/*
 * Doric bridge plugin, named userInfoOperation, that routes user info clicks from script. direct
 * reads a numeric identifier and an extra map, then gives them and the caller's promise to
 * DoricClickCallbackHandler.handleClick.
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
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "userInfoOperation")
public class UserInfoOperationPlugin extends DoricJavaPlugin {
    public UserInfoOperationPlugin(DoricContext doricContext) {
        super(doricContext);
    }


    /**
     * ThreadMode.UI makes Doric run this method on the Android UI thread, so the handler it calls
     * can work with views directly. The promise is handed on unsettled.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void direct(JSObject jsObject, DoricPromise promise) {
        AppMethodBeat.i(9279);
        int identifier = jsObject.getProperty("identifier").asNumber().toInt();
        Map<String, JSValue> extra = jsObject.getProperty("extra").asObject().value();
        DoricClickCallbackHandler.INSTANCE.handleClick(identifier, extra, promise);
        AppMethodBeat.o(9279);
    }
}

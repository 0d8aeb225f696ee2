/*
 * Doric bridge plugin, named userManagerOperation, that forwards user management card clicks from
 * script to DoricClickCallbackHandler.sendManageCardClick. It takes no promise.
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

@DoricPlugin(name = "userManagerOperation")
public class UserInfoManagePlugin extends DoricJavaPlugin {
    public UserInfoManagePlugin(DoricContext doricContext) {
        super(doricContext);
    }


    @DoricMethod
    public void operate(JSObject jsObject) {
        AppMethodBeat.i(9278);
        // Unlike the other plugins, the identifier is passed on as a raw JSValue and is not
        // converted to an int, so the handler decides how to read it.
        JSValue identifier = jsObject.getProperty("identifier");
        Map<String, JSValue> extra = jsObject.getProperty("extra").asObject().value();
        DoricClickCallbackHandler.INSTANCE.sendManageCardClick(identifier, extra);
        AppMethodBeat.o(9278);
    }


}

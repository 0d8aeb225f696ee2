/*
 * Lets Doric scripts read and hide red-dot badges by tag id through RedDotManager, registered as
 * badgeManager. getBadgeInfo copies one RedDotInfo into a JSON object for the promise. hiddenBadge
 * asks the manager to hide the dot and resolves with no value.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(
        name = "badgeManager"
)
public class DoricBadgeManager extends DoricJavaPlugin {
    public DoricBadgeManager(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * An empty tagId rejects with an empty value. Otherwise the fields are renamed for script use:
     * visible becomes isShow, content becomes showText, and width and height become iconWidth and
     * iconHeight.
     */
    @DoricMethod
    public void getBadgeInfo(JSObject params, DoricPromise promise) throws JSONException {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10393, 0).isSupported) {
            AppMethodBeat.i(36550);
            String tagId = params.getProperty("tagId").asString().toString();
            if (tagId.isEmpty()) {
                promise.reject(new JavaValue());
                AppMethodBeat.o(36550);
            } else {
                RedDotInfo redDotInfo = RedDotManager.getInstance().getRedDotInfo(tagId);
                HashMap info = new HashMap();
                info.put("tagId", redDotInfo.key);
                info.put("isShow", redDotInfo.visible);
                info.put("showText", redDotInfo.content);
                info.put("type", redDotInfo.type);
                info.put("sideText", redDotInfo.sideText);
                info.put("iconWidth", redDotInfo.width);
                info.put("iconHeight", redDotInfo.height);
                JSONObject object = new JSONObject(info);
                promise.resolve(new JavaValue(object));
                AppMethodBeat.o(36550);
            }
        }
    }

    /**
     * Resolves as soon as hideRedDot returns; an empty tagId is still passed on to the manager.
     */
    @DoricMethod
    public void hiddenBadge(JSObject params, DoricPromise promise) throws JSONException {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10393, 1).isSupported) {
            AppMethodBeat.i(36551);
            String tagId = params.getProperty("tagId").asString().toString();
            if (tagId.isEmpty()) {
                tagId = "";
            }

            RedDotManager.getInstance().hideRedDot(tagId);
            promise.resolve(new JavaValue());
            AppMethodBeat.o(36551);
        }
    }
}

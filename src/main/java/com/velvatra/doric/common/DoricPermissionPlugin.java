/*
 * Lets Doric scripts request runtime permissions by numeric type and get back a JSON result with
 * accept and rationale flags. request reads permissionType and scene from the script and finds the
 * hosting Activity, then passes them to requestPermission. That method answers type 0 with a
 * request that also reports a rationale, and sends types 1 to 8 through requestInternalPermission
 * to the matching YppPermission request. Each permission callback settles the script's promise,
 * either inline for type 0 or through callJs for the others.
 */
package com.velvatra.doric.common;

import android.app.Activity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.permission.YppPermission;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "yppPermission")
public class DoricPermissionPlugin extends DoricJavaPlugin {
    public DoricPermissionPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Always reports rationale as false, since the requests behind types 1 to 8 return only a
     * granted flag; if building the JSON throws, the promise is rejected with the exception
     * message instead.
     */
    private void callJs(DoricPromise doricPromise, boolean accept) {
        if (!PatchDispatcher.dispatch(new Object[]{doricPromise, new Boolean(accept)}, this, false, 10421, 3).isSupported) {
            AppMethodBeat.i(37385);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("accept", accept);
                jsonObject.put("rationale", false);
                doricPromise.resolve(new JavaValue(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
                doricPromise.reject(new JavaValue(e.getMessage()));
            }
            AppMethodBeat.o(37385);
        }
    }

    /**
     * Maps each of types 1 to 8 to one YppPermission request, all answered through callJs; any
     * other type matches no case and starts no request.
     */
    private void requestInternalPermission(Activity activity, int type, String scene, DoricPromise doricPromise) {
        if (!PatchDispatcher.dispatch(new Object[]{activity, new Integer(type), scene, doricPromise}, this, false, 10421, 2).isSupported) {
            AppMethodBeat.i(37383);
            switch (type) {
                case 1:
                    YppPermission.instance.requestCamera(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 2:
                    YppPermission.instance.requestCallPhone(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 3:
                    YppPermission.instance.requestLocation(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 4:
                    // This is the only request here that passes an extra boolean, set to true,
                    // along with the scene.
                    YppPermission.instance.requestStorageIfNeeded(activity, scene, true, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 5:
                    YppPermission.instance.requestCalendar(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 6:
                    YppPermission.instance.requestPhoneState(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 7:
                    YppPermission.instance.requestOverlayWindow(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
                case 8:
                    YppPermission.instance.requestClipboard(activity, scene, granted -> {
                        callJs(doricPromise, granted);
                        return null;
                    });
                    break;
            }
            AppMethodBeat.o(37383);
        }
    }

    private void requestPermission(Activity activity, int type, String scene, DoricPromise doricPromise) {
        if (PatchDispatcher.dispatch(new Object[]{activity, new Integer(type), scene, doricPromise}, this, false, 10421, 1).isSupported) {
            return;
        }
        // Type 0 is answered inline with both flags taken from its callback, because callJs would
        // always set rationale to false.
        if (type == 0) {
            AppMethodBeat.i(37382);
            // this request also reports whether a rationale should be shown
            YppPermission.instance.requestRecordAudioWithResult(activity, scene, (accept, rationale) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("accept", accept);
                    jsonObject.put("rationale", rationale);
                    doricPromise.resolve(new JavaValue(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    doricPromise.reject(new JavaValue(e.getMessage()));
                }
                return null;
            });
            AppMethodBeat.o(37382);
            return;
        }
        // Any nonzero type, including types outside 1 to 8, is passed on to
        // requestInternalPermission.
        AppMethodBeat.i(37382);
        requestInternalPermission(activity, type, scene, doricPromise);
        AppMethodBeat.o(37382);
    }

    /**
     * Runs on the UI thread as the annotation declares; params must carry a numeric permissionType
     * and a string scene.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void request(JSObject params, DoricPromise doricPromise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, doricPromise}, this, false, 10421, 0).isSupported) {
            AppMethodBeat.i(37026);
            JSValue permissionType = params.getProperty("permissionType");
            // A non-numeric permissionType skips the request entirely.
            if (permissionType.isNumber()) {
                // The script number becomes the switch key; for example, 3 selects the location
                // request and 0 the audio request.
                int type = permissionType.asNumber().toInt();
                String scene = params.getProperty("scene").asString().value();
                // The Doric context is unwrapped to an Activity; a missing, finishing or destroyed
                // Activity means no request is started.
                Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
                if (!(activity == null || activity.isFinishing() || activity.isDestroyed())) {
                    requestPermission(activity, type, scene, doricPromise);
                }
            }
            AppMethodBeat.o(37026);
        }
    }
}

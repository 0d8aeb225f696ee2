/*
 * Tells a web page whether the app holds microphone recording permission, answering its single
 * registered action with code 0 and a string flag.
 */
package com.velvatra.android.h5container.pluginext;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.ResponseData;
import com.velvatra.avenger.base.PatchDispatcher;

public class PermissionAuthPlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13953, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56151);
        filter.addEvent("getAuthInfo");
        AppMethodBeat.o(56151);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 13953, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56159);
        String action = event.getAction();

        // Other actions fall through with no reply.
        if (TextUtils.equals(action, "getAuthInfo")) {
            // 判断是否开启语音权限，语音权限就一个权限 RECORD_AUDIO
            int check = ContextCompat.checkSelfPermission(h5Context.getActivity(), Manifest.permission.RECORD_AUDIO);
            // The flag is the string "1" when RECORD_AUDIO is granted and "0" otherwise; a denied
            // permission yields {"recordAudio": "0"}.
            String hasAuth = "0";
            if (check == PackageManager.PERMISSION_GRANTED) {
                hasAuth = "1";
            }
            JSONObject result = new JSONObject();
            result.put("recordAudio", hasAuth);
            // Only the current grant state is checked; no permission request is made here.
            context.sendBridgeResult(event, new ResponseData(0, "", result));
        }
        AppMethodBeat.o(56159);
    }
}

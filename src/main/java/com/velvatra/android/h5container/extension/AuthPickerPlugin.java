/*
 * Lets an H5 page ask for the microphone permission over the bridge and get the answer back.
 * onPrepare subscribes to the issueAuthPicker action, and handleEvent passes it on only when the
 * params carry type recordAudio. requestRecordAudioPermission then asks the system through
 * RxPermissions. The granted flag arrives asynchronously, and sendRecordAudioResult replies to the
 * same event with success set to the string 1 or 0.
 */
package com.velvatra.android.h5container.extension;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.ResponseData;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 权限确认弹窗插件
 * 目前只支持录音权限申请
 */

public class AuthPickerPlugin extends H5SimplePlugin {


    @Override
    public void onPrepare(H5EventFilter filter) {
        // When the dispatcher reports the call as handled, the body is skipped, including the
        // AppMethodBeat.i and o pair.
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 10564, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(50257);
        filter.addEvent("issueAuthPicker");
        AppMethodBeat.o(50257);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 10564, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(50260);
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (TextUtils.equals(action, "issueAuthPicker")) {
            // Any other type, or missing params, gets no bridge reply at all.
            if (params != null && TextUtils.equals(params.getString("type"), "recordAudio")) {
                requestRecordAudioPermission(context, event);
            }
        }
        AppMethodBeat.o(50260);
    }


    /**
     * The Disposable returned by subscribe is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public final void requestRecordAudioPermission(final H5BridgeContext context, final H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 10564, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(50264);
        RxPermissions rxPermission = new RxPermissions(context.getContext());
        rxPermission.request(Manifest.permission.RECORD_AUDIO).subscribe(isGranted -> sendRecordAudioResult(context, event, isGranted));
        AppMethodBeat.o(50264);
    }

    public static void sendRecordAudioResult(H5BridgeContext context, H5Event event, Boolean isGranted) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{context, event, isGranted}, null, true, 10564, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(50267);
        // Result code 0 with an empty message carries the outcome, so a denial is still a normal
        // response: a refused permission gives success 0.
        String auth = isGranted ? "1" : "0";
        JSONObject params = new JSONObject();
        params.put("success", auth);
        context.sendBridgeResult(event, new ResponseData(0, "", params));
        AppMethodBeat.o(50267);
    }
}

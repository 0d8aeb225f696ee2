/*
 * Autofocus completion callback that, whether or not focusing succeeded, reads the camera's
 * parameters, sets the focus mode to "auto" and writes them back, unless PatchDispatcher reports
 * the call supported.
 */
package com.velvatra.sonalive.imgsrc.camera.focus;

import android.hardware.Camera;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class AutoFocusStrategyCallback implements Camera.AutoFocusCallback {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!PatchDispatcher.dispatch(new Object[]{new Boolean(success), camera}, this, false, 10622, 0).isSupported) {
            AppMethodBeat.i(81019);
            // Parameters must be read, changed and written back as a whole; changing the returned
            // object alone does not affect the camera.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode("auto");
            camera.setParameters(parameters);
            AppMethodBeat.o(81019);
        }
    }
}

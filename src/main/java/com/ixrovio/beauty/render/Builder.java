/*
 * Creates a renderer for a material version and sets it up with a camera index and that camera's
 * orientation. createRender picks the professional or basic tier. It then reads the orientation
 * through the static getCameraOrientation, which falls back to a fixed value when the camera query
 * throws.
 */
package com.ixrovio.beauty.render;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.MaterialVersion;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class Builder {
    /**
     * Index passed to each render this builder creates. It defaults to 1, and callers can change
     * it before calling createRender.
     */
    public int cameraId = 1;

    public Builder() {

    }

    public BDRender createRender(@NonNull Context context, @MaterialVersion String materialVersion) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, materialVersion}, this, false, 12078, 0);
        if (result.isSupported) {
            return (BDRender) result.result;
        }
        AppMethodBeat.i(9020);
        BDRender render;
        // Only the exact string "pro" selects BDProRender. Any other value, null included, gives
        // BDBasicRender.
        if ("pro".equals(materialVersion)) {
            render = new BDProRender();
        } else {
            render = new BDBasicRender();
        }
        render.setCameraId(cameraId);
        // The orientation is read once, at creation, for the builder's current camera index.
        render.setCameraOrientation(getCameraOrientation(cameraId));
        AppMethodBeat.o(9020);
        return render;
    }

    /**
     * Static, so the dispatcher is called with a null target. The value comes from
     * Camera.CameraInfo.orientation for the given index.
     */
    public static int getCameraOrientation(int cameraId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(cameraId)}, null, true, 12078, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(9021);
        int mCameraOrientation;
        Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
        try {
            // getCameraInfo fills mCameraInfo in place, and its orientation field is what gets
            // returned.
            Camera.getCameraInfo(cameraId, mCameraInfo);
        } catch (Exception e) {
            mCameraInfo.orientation = 270; //获取失败时设为270
        }
        mCameraOrientation = mCameraInfo.orientation;
        AppMethodBeat.o(9021);
        return mCameraOrientation;
    }
}

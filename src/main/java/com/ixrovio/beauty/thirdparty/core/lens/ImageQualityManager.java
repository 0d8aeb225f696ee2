package com.ixrovio.beauty.thirdparty.core.lens;

import android.content.Context;
import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;
import com.ixrovio.beauty.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 图像质量模块的管理类.
 */
public class ImageQualityManager implements ImageQualityInterface {

    /**
     * A shared static default, so changing it affects every ImageQualityManager.
     */
    public static EffectsSDKEffectConstants.LensVideoAlgType defaultAlgType = EffectsSDKEffectConstants.LensVideoAlgType.SR_R15_TYPE;

    public Context context;

    public static class VideoSrNotSupportToast implements Runnable {
        public ImageQualityManager manager;

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 12149, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(11192);
            // Shows video_sr_not_support as a short toast. manager and its context must
            // be set before run.
            Toast.makeText(this.manager.context, R.string.video_sr_not_support, Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(11192);
        }
    }

    public static class VideoSrPixelNotSupportToast implements Runnable {
        public ImageQualityManager manager;

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 12150, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(11195);
            // Shows video_sr_pixel_not_support as a short toast. manager and its context
            // must be set before run.
            Toast.makeText(this.manager.context, R.string.video_sr_pixel_not_support, Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(11195);
        }
    }

    public static class OneKeyNotSupportToast implements Runnable {
        public ImageQualityManager manager;

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 12151, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(11199);
            // Shows onekey_not_support as a short toast. manager and its context must be
            // set before run.
            Toast.makeText(this.manager.context, R.string.onekey_not_support, Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(11199);
        }
    }

    public static class VideoSrResolutionNotSupportToast implements Runnable {
        public ImageQualityManager manager;

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 12152, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(11201);
            // Shows video_sr_resolution_not_support as a short toast. manager and its
            // context must be set before run.
            Toast.makeText(this.manager.context, R.string.video_sr_resolution_not_support, Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(11201);
        }
    }
}

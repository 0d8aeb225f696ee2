package com.ixrovio.beauty.thirdparty.core.lens;

import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class ImageQualityManager$4 implements Runnable {
    public ImageQualityManager manager;

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12152, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11201);
        // Shows video_sr_resolution_not_support as a short toast (duration 0). manager and its
        // context must be set before run.
        Toast.makeText(this.manager.context, R.string.video_sr_resolution_not_support, 0).show();
        AppMethodBeat.o(11201);
    }
}

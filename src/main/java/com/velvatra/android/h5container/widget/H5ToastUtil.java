package com.velvatra.android.h5container.widget;

import android.os.Looper;
import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.avenger.base.PatchDispatcher;

public class H5ToastUtil {
    /**
     * The application context is used, so no Activity is needed.
     */
    public static void showToast(final String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, (Object) null, true, 13978, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56573);
        // 非主线程时先准备 Looper 才能弹出 Toast
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.prepare();
        }
        Toast.makeText(H5Manager.getApplication(), str, Toast.LENGTH_SHORT).show();
        // Off the main thread, Looper.loop() processes this thread's queue and does not return
        // until the looper quits.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.loop();
        }
        AppMethodBeat.o(56573);
    }
}

/*
 * Shows a short toast using the application context, from any thread, by reposting itself when it
 * is called off the main thread.
 */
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
        // 非主线程时交给主线程弹出 Toast，调用线程不被阻塞
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The reposted lambda runs this method again, and the looper check passes there, so
            // the toast is shown by that second call.
            TaskUtil.post(() -> showToast(str));
            AppMethodBeat.o(56573);
            return;
        }
        Toast.makeText(H5Manager.getApplication(), str, Toast.LENGTH_SHORT).show();
        AppMethodBeat.o(56573);
    }
}

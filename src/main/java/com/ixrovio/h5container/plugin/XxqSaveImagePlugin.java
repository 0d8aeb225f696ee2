/*
 * Lets a page save an image after the user confirms. A saveImage event that carries params passes
 * its link to showSaveImageDialog, which opens a confirmation dialog on the hosting activity. The
 * positive button calls downloadImage to fetch the link and close the dialog; the negative button
 * only closes it. Nothing is reported back to the page.
 */
package com.ixrovio.h5container.plugin;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.download.DownloadImage;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;

public class XxqSaveImagePlugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 44, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33459);
        filter.addEvent("saveImage");
        AppMethodBeat.o(33459);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 44, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33461);
        // Events without params are ignored. A params object lacking the link key still opens the
        // dialog, passing a null URL along.
        if (TextUtils.equals("saveImage", event.action) && event.params != null) {
            String url = event.params.getString("link");
            this.showSaveImageDialog(url);
        }
        AppMethodBeat.o(33461);
    }

    /**
     * Needs h5Context and its activity to be available, because the dialog is built on that
     * activity.
     */
    public final void showSaveImageDialog(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 44, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(33463);
        // The message asks whether to save the image; the negative button reads cancel and the
        // positive one reads confirm.
        new LuxAlertDialog.Builder(h5Context.getActivity())
                .setMessage("是否保存图片")
                .setNegativeButton("取消", (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    downloadImage(url, dialog, which);
                })
                .show();
        AppMethodBeat.o(33463);
    }

    private void downloadImage(String url, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{url, dialog, new Integer(which)}, this, false, 44, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(33465);
        // The download starts on the same activity as the dialog, before the dialog is dismissed.
        new DownloadImage().download(h5Context.getActivity(), url);
        dialog.dismiss();
        AppMethodBeat.o(33465);
    }

    /**
     * A static method that uses no plugin state; its dispatch call passes null where the instance
     * methods pass this.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 44, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(33467);
        dialog.dismiss();
        AppMethodBeat.o(33467);
    }
}

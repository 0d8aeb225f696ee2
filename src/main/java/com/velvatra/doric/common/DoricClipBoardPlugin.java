/*
 * Copies a string from Doric scripts to the system clipboard as unlabelled plain text, registered
 * as yppClipBoard.
 */
package com.velvatra.doric.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(
        name = "yppClipBoard"
)
public class DoricClipBoardPlugin extends DoricJavaPlugin {
    public DoricClipBoardPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void toClipboard(JSObject params, DoricPromise promise) {
        // Resolves false only when no Android context is available. Once a context exists, it
        // resolves true even if the clipboard manager is null or setPrimaryClip throws, because
        // that exception is only printed. A null params settles nothing.
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10394, 0).isSupported) {
            AppMethodBeat.i(36553);
            if (params != null) {
                String cipBoardString = params.getProperty("clipBoardString").asString().value();
                if (this.getDoricContext() != null && this.getDoricContext().getContext() != null) {
                    Context context = this.getDoricContext().getContext();

                    try {
                        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
                        if (clipboardManager != null) {
                            ClipData clipData = ClipData.newPlainText((CharSequence)null, cipBoardString);
                            clipboardManager.setPrimaryClip(clipData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (promise != null) {
                        promise.resolve(new JavaValue(true));
                    }
                } else if (promise != null) {
                    promise.resolve(new JavaValue(false));
                }
            }

            AppMethodBeat.o(36553);
        }
    }
}

/*
 * Shows a native alert dialog from a JS config and settles the promise by the button pressed:
 * confirm resolves it and cancel rejects it. Title, message and cancel button are added only when
 * their config values are strings. The confirm button is always added, with empty text when
 * `confirmText` is not a string. Any exception rejects the promise with its message.
 */
package com.velvatra.doric_lux;

import android.content.DialogInterface;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxAlertDialog")
public class DoricLuxAlertDialogPlugin extends DoricJavaPlugin {

    public DoricLuxAlertDialogPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Runs on the UI thread, where the dialog is created and shown.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject config, DoricPromise promise) {
        try {
            LuxAlertDialog.Builder builder = new LuxAlertDialog.Builder(getDoricContext().getContext());
            JSValue title = config.getProperty("title");
            JSValue content = config.getProperty("content");
            JSValue cancelText = config.getProperty("cancelText");
            JSValue confirmText = config.getProperty("confirmText");

            if (title.isString()) {
                builder.setTitle(title.asString().value());
            }
            if (content.isString()) {
                builder.setMessage(content.asString().value());
            }
            // Without a string `cancelText` there is no negative button, so no button path
            // rejects.
            if (cancelText.isString()) {
                builder.setNegativeButton(cancelText.asString().value(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promise.reject();
                    }
                });
            }
            // The positive button is added unconditionally, so every dialog has a button that
            // resolves.
            builder.setPositiveButton(confirmText.isString() ? confirmText.asString().value() : "", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    promise.resolve();
                }
            });
            builder.show();
        } catch (Exception e) {
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
    }
}

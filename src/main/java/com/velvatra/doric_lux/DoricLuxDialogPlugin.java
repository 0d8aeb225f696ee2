/*
 * Lets Doric JS code open and close a LuxDialog through the luxDialog plugin. show reads the
 * texts, the image, an optional custom view and the callback ids from one JS object. It wires each
 * button and the close icon to fire its own JS callback and then onDismiss, shows the dialog
 * through the activity's support fragment manager, and keeps a weak reference to it. dismiss
 * closes that remembered dialog and fires the close and dismissed callbacks itself. A custom view
 * is registered as a head node under the luxDialog type, and onDismiss clears those head nodes
 * before it fires the dismissed callback.
 */
package com.velvatra.doric_lux;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxDialog;

import java.lang.ref.WeakReference;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxDialog")
public class DoricLuxDialogPlugin extends DoricJavaPlugin {

    /**
     * Head-node type under which show registers the custom view and onDismiss clears it, so both
     * sides must use this same key.
     */
    private static final String TYPE_DIALOG = "luxDialog";

    /**
     * Holds only the most recently shown dialog, and weakly, so the plugin does not keep it alive;
     * a later show overwrites it, and dismiss checks for both null and a cleared reference.
     */
    private WeakReference<LuxDialog> mLuxDialogRef;

    public DoricLuxDialogPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Runs on the UI thread because it builds and shows views. The promise is only used to report
     * failure: any exception inside the try block is printed and rejects the promise with the
     * exception's message. The keys from title to showCloseButton are read with no type check.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject params, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 15616, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(5965);
        try {
            String title = params.getProperty("title").asString().value();
            String msg = params.getProperty("message").asString().value();
            final String confirmName = params.getProperty("confirmText").asString().value();
            final String cancelName = params.getProperty("cancelText").asString().value();
            final String imageUrl = params.getProperty("imageUrl").asString().value();
            final String imageName = params.getProperty("imageName").asString().value();
            int customHeight = params.getProperty("customHeight").asNumber().value().intValue();
            boolean showCancelButton = params.getProperty("showCloseButton").asBoolean().value();
            // Stays false unless hideBottomButton is a real boolean, and it only reaches the
            // builder as the second argument of setCustomView.
            boolean touchClose = false;
            if(params.getProperty("hideBottomButton").isBoolean()){
                touchClose = params.getProperty("hideBottomButton").asBoolean().value();
            }

            // Each callback id becomes an empty string when its property is missing or not a
            // string, and invokeDoricMethod treats an empty id as no callback.
            final String confirmListener = args2String(params.getProperty("confirm"));
            final String cancelListener = args2String(params.getProperty("cancel"));
            final String closeListener = args2String(params.getProperty("close"));
            final String imageListener = args2String(params.getProperty("imageClick"));
            final String dismissedListener = args2String(params.getProperty("dismissed"));

            LuxDialog.Builder builder = new LuxDialog.Builder();
            builder.setTitle(title);
            builder.setMessage(msg);

            // 自定义View
            JSValue customViewObj = params.getProperty("customView");
            // The custom view is built like any other Doric node: created by type, given its id,
            // initialised with zero-size frame params, blended with its props, then wrapped in a
            // FrameLayout for the dialog.
            if(customViewObj.isObject()) {
                JSObject customViewValue = customViewObj.asObject();
                String id = customViewValue.getProperty("id").asString().value();
                String viewType = customViewValue.getProperty("type").asString().value();
                JSObject props = customViewValue.getProperty("props").asObject();
                ViewNode view = ViewNode.create(getDoricContext(), viewType);
                view.setId(id);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                view.init(layoutParams);
                view.blend(props);
                // Registered under luxDialog so that clearHeadNodes in onDismiss removes it when
                // the dialog is closed through one of the wired paths.
                getDoricContext().addHeadNode(TYPE_DIALOG, view);
                FrameLayout container = new FrameLayout(getDoricContext().getContext());
                container.addView(view.getView());
                builder.setCustomView(container, touchClose);
            }

            // 图片
            int imgId = getDoricContext().getContext().getResources().getIdentifier(imageName.toLowerCase(), "drawable", getDoricContext().getContext().getPackageName());
            builder.setImage(imageUrl, imgId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 15612, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(5947);
                    invokeDoricMethod(imageListener);
                    AppMethodBeat.o(5947);
                }
            });

            // 确定按钮
            builder.setPositiveButton(confirmName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 15613, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(5951);
                    invokeDoricMethod(confirmListener);
                    onDismiss(dismissedListener);
                    AppMethodBeat.o(5951);
                }
            });

            // 取消
            builder.setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 15614, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(5954);
                    invokeDoricMethod(cancelListener);
                    onDismiss(dismissedListener);
                    AppMethodBeat.o(5954);
                }
            });

            // The close icon is only set when showCloseButton is true, so closeListener is
            // otherwise never fired by show.
            if(showCancelButton) {
                builder.setCloseIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 15615, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(5959);
                        invokeDoricMethod(closeListener);
                        onDismiss(dismissedListener);
                        AppMethodBeat.o(5959);
                    }
                });
            }

            // If this lookup or the show call throws, the catch below rejects the promise. The
            // reference is stored only after show returns, so a later dismiss can reach this
            // dialog.
            LuxDialog dialog = builder.show(DoricLuxUtil.findFragmentActivity(getDoricContext().getContext()).getSupportFragmentManager());
            mLuxDialogRef = new WeakReference<>(dialog);

        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
        AppMethodBeat.o(5965);
    }

    /**
     * Turns a callback property into its id: the string value when it is a string, otherwise an
     * empty string; for example, an undefined confirm gives "".
     */
    private String args2String(JSValue value) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{value}, this, false, 15616, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(5967);
        if (value.isString()) {
            String name = value.asString().value();
            AppMethodBeat.o(5967);
            return name;
        }
        AppMethodBeat.o(5967);
        return "";
    }

    /**
     * Shared ending for the button, close-icon and dismiss paths: clears the custom-view head
     * nodes before calling the dismissed callback, which is skipped when its id is empty.
     */
    public void onDismiss(String dismissedListener) {
        if (PatchDispatcher.dispatch(new Object[]{dismissedListener}, this, false, 15616, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(5968);
        getDoricContext().clearHeadNodes(TYPE_DIALOG);
        invokeDoricMethod(dismissedListener);
        AppMethodBeat.o(5968);
    }

    /**
     * Calls a JS callback by resolving a new DoricPromise bound to its id with an empty value; an
     * empty id returns at once. methodName must not be null, because length() is called on it.
     */
    private void invokeDoricMethod(String methodName) {
        if (PatchDispatcher.dispatch(new Object[]{methodName}, this, false, 15616, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(5970);
        if (methodName.length() == 0) {
            AppMethodBeat.o(5970);
            return;
        }
        DoricPromise handlerPromise = new DoricPromise(getDoricContext(), methodName);
        handlerPromise.resolve(new JavaValue());
        AppMethodBeat.o(5970);
    }

    /**
     * Dismisses the remembered dialog if it still exists. Unlike show, it then reads close and
     * dismissed directly as strings and fires close followed by onDismiss, even when no dialog was
     * open.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void dismiss(JSObject params, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 15616, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(5971);
        if(null != mLuxDialogRef && null != mLuxDialogRef.get()) {
            mLuxDialogRef.get().dismiss();
        }
        String closeListener=params.getProperty("close")
                .asString()
                .value();
        String dismissedListener=params.getProperty("dismissed")
                .asString()
                .value();
        invokeDoricMethod(closeListener);
        onDismiss(dismissedListener);
        AppMethodBeat.o(5971);
    }


}

/*
 * View node registered as `LuxAvatarView`; it creates an avatar image view and applies JS
 * properties to it. `build` makes a centre-cropped, non-circular view. The per-property `blend`
 * maps each recognised key to a view setter and hands unknown keys to `ViewNode`. The object-level
 * `blend` handles `placeHolder` first, resolving a drawable by resource name, before passing the
 * props on to `ViewNode`. `registerPlayListener` forwards playback start and end to a JS callback,
 * and `reset` releases the view and drops that listener.
 */
package com.velvatra.doric_lux;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.elralix.ui.widget.yppmageview.DrawablePlayListener;
import com.velvatra.lux.widget.LuxAvatarView;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricLog;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "LuxAvatarView")
public class DoricLuxAvatarViewNode extends ViewNode<LuxAvatarView> {

    /**
     * Drawable resource name last received as `placeHolder`; read by `getPlaceHolderDrawable`.
     */
    private String placeHolderImage;

    /**
     * Held so that `reset` can clear it.
     */
    private DrawablePlayListener mDrawablePlayListener = null;

    public DoricLuxAvatarViewNode(DoricContext context) {
        super(context);
    }


    @SuppressLint("CheckResult")
    @Override
    public LuxAvatarView build() {
        LuxAvatarView ret = new LuxAvatarView(getContext());
        ret.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Views start non-circular; the `isCircle` property can switch them.
        ret.notCircle();
        return ret;
    }

    /**
     * Looks up a drawable in the app's package by the lower-cased name, so `Avatar_Default`
     * becomes `avatar_default`. `getIdentifier` returns 0 when there is no match, which leads to a
     * logged error and a gray fallback. With no name set, it returns null.
     */
    private Drawable getPlaceHolderDrawable() {
        if (!TextUtils.isEmpty(placeHolderImage)) {
            int res = getContext().getResources().getIdentifier(placeHolderImage.toLowerCase(), "drawable", getContext().getPackageName());
            if (res > 0) {
                return getContext().getResources().getDrawable(res);
            } else {
                DoricLog.e("LuxAvatarView: Cannot find PlaceHolder Drawable for " + placeHolderImage);
                return new ColorDrawable(Color.GRAY);
            }
        }
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void blend(LuxAvatarView view, String prop, JSValue value) {
        switch (prop) {
            case "isFade":
                if (value.isBoolean()) {
                    view.setFade(value.asBoolean().value());
                }
                break;
            case "loopCount":
                if (value.isNumber()) {
                    view.setLoopCount(value.asNumber().toInt());
                }
                break;
            // Uses the same lower-cased resource lookup as the placeholder, but an unknown name is
            // ignored without logging or any fallback.
            case "imageRes": {
                if (!value.isString()) {
                    return;
                }
                int resId = getContext().getResources().getIdentifier(value.asString().value().toLowerCase(),
                        "drawable", getDoricContext().getContext().getPackageName());
                if (resId > 0) {
                    view.loadResource(resId);
                }
            }
            break;
            case "imageUrl":
                if (!value.isString()) {
                    return;
                }
                view.load(value.asString().value());
                break;
            case "imagePath":
                if (!value.isString()) {
                    return;
                }
                view.load("file:///android_asset/" + value.asString().value());
                break;
            case "scaleType":
                // Mapping: 1 gives FIT_CENTER, 2 gives CENTER_CROP, and any other number gives
                // FIT_XY.
                switch (value.asNumber().toInt()) {
                    case 1:
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 2:
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                }
                break;
            case "cornerRadius":
                if (value.isNumber()) {
                    view.setCornerRadius(value.asNumber().toInt());
                }
                break;
            case "border":
                if (value.isObject()) {
                    // The border width arrives in dp and is converted to pixels, while the colour
                    // is passed as a raw int.
                    view.setBorderWidth(DoricUtils.dp2px(value.asObject().getProperty("width").asNumber().toFloat()));
                    view.setBorderColor(value.asObject().getProperty("color").asNumber().toInt());
                }
                break;
            case "isCircle":
                if (value.isBoolean()) {
                    if (value.asBoolean().value()) {
                        view.asCircle();
                    } else {
                        view.notCircle();
                    }
                }
                break;
            default:
                super.blend(view, prop, value);
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void blend(JSObject props) {
        if (null != props) {
            JSValue jsValue = props.getProperty("placeHolder");
            // The placeholder is applied before `super.blend`, so it is in place before the other
            // props, such as an image URL, reach the view.
            if (jsValue.isString()) {
                placeHolderImage = jsValue.asString().value();
                ((LuxAvatarView) mView).setPlaceholder(getPlaceHolderDrawable());
            }
        }
        super.blend(props);
    }

    @DoricMethod
    public void registerPlayListener(JSObject params) {
        JSValue callbackJsvalue = params.getProperty("callbackId");
        if (!callbackJsvalue.isString()) {
            return;
        }
        String callbackid = callbackJsvalue.toString();
        final DoricPromise promise = new DoricPromise(getDoricContext(), callbackid);
        mDrawablePlayListener = new DrawablePlayListener() {
            @Override
            public void onPlayEnd(Drawable drawable) {
                super.onPlayEnd(drawable);
                promise.resolve(new JavaValue("end"));

            }

            @Override
            public void onPlayStart(Drawable drawable) {
                super.onPlayStart(drawable);
                promise.resolve(new JavaValue("start"));
            }
        };
        ((LuxAvatarView) getView()).setDrawablePlayListener(mDrawablePlayListener);
    }

    @Override
    public void reset() {
        // After the base reset, the view's resources are released and the stored listener
        // reference is cleared, so a reused node starts without one.
        super.reset();
        ((LuxAvatarView) getView()).release();
        if (null != mDrawablePlayListener) {
            mDrawablePlayListener = null;
        }
    }
}

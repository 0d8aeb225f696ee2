/*
 * Bridges Doric view properties to an SVGA animation view. blend sends each incoming key to a
 * local or remote parse, to node state, or to the view's scale type, loop count and
 * clear-after-stop settings, and passes unknown keys to the base node. Parse results arrive
 * through newCompletion, whose token check drops all but the most recent load. onComplete then
 * installs the drawable, optionally starts playback, and reports the size to the script callback.
 * Most methods first ask PatchDispatcher whether a patch handles the call and return early if so.
 * Their remaining work is wrapped in AppMethodBeat.i and .o calls that share one number.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JSValue;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "SVGAImage")
public class DoricSVGANode extends ViewNode<SVGAImageView> implements SVGAParser.ParseCompletion {
    /**
     * An empty id means no script callback; onComplete and onError both skip reporting while it is
     * empty.
     */
    private String loadCallbackId = "";
    /**
     * Read only in onComplete, so changing it after a load has finished neither starts nor stops
     * playback.
     */
    private boolean autoPlay = true;
    private int loadToken = 0;

    private SVGAParser.ParseCompletion newCompletion() {
        // Pre-increment gives the first load token 1. A second load raises loadToken to 2, so if
        // the first parse finishes late its check compares 1 with 2 and its result is discarded.
        final int token = ++loadToken;
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                if (token == loadToken) {
                    DoricSVGANode.this.onComplete(svgaVideoEntity);
                }
            }

            @Override
            public void onError() {
                if (token == loadToken) {
                    DoricSVGANode.this.onError();
                }
            }
        };
    }

    public DoricSVGANode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public SVGAImageView build() {
        AppMethodBeat.i(37491);
        SVGAImageView svgaImageView = createSVGAView();
        AppMethodBeat.o(37491);
        return svgaImageView;
    }

    @Override
    public void blend(SVGAImageView svgaImageView, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{svgaImageView, key, value}, this, false, 10428, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37474);
        // Each image key builds its own parser, and only the latest requested load replaces the
        // drawable in onComplete.
        if ("imageLocal".equals(key)) {
            // Each call builds a fresh parser, so earlier parses may still be running; the token
            // check decides which one wins.
            SVGAParser parser = new SVGAParser(getContext());
            parser.parse(value.asString().value(), newCompletion());
        }else if ("imageUrl".equals(key)) {
            // A non-string imageUrl is ignored. A malformed URL is printed and reported as an error.
            if (value.isString()) {
                String url = value.asString().value();
                SVGAParser parser = new SVGAParser(getContext());
                // The completion is created before the try, so loadToken advances even for a
                // malformed URL, and any older pending load is ignored from then on.
                SVGAParser.ParseCompletion completion = newCompletion();
                try {
                    parser.parse(new URL(url), completion);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Called directly rather than through the completion, so the callback hears of
                    // the failure without a token check.
                    onError();
                }
            }
        }else if ("loadCallback".equals(key)) {
            // This needs to be set before a load finishes, because onComplete and onError read it
            // only at that moment.
            loadCallbackId = value.asString().value();
        } else if ("autoPlay".equals(key)) {
            autoPlay = value.asBoolean().value();
        } else if ("scaleType".equals(key)) {
            int type = value.asNumber().toInt();
            // A value of 1 gives FIT_CENTER and 2 gives CENTER_CROP; any other number, such as 0
            // or 3, falls through to FIT_XY.
            switch (type) {
                case 1:
                    svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 2:
                    svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                default:
                    svgaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
            }
        } else if ("loops".equals(key)) {
            // intValue truncates the number, so 2.7 becomes 2 loops.
            svgaImageView.setLoops(value.asNumber().value().intValue());
        } else if ("clearsAfterStop".equals(key)) {
            svgaImageView.setClearsAfterStop(value.asBoolean().value());
        } else {
            super.blend(svgaImageView, key, value);
        }
        AppMethodBeat.o(37474);
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        if (PatchDispatcher.dispatch(new Object[]{svgaVideoEntity}, this, false, 10428, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(37477);
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        mView.setImageDrawable(drawable);
        // Requests a new measure pass, since the new drawable may have a different intrinsic size
        // than the previous one.
        mView.requestLayout();
        if (autoPlay) {
            startAnimation();
        }
        if (!TextUtils.isEmpty(loadCallbackId)) {
            // Size is converted from pixels to dp. On failure, onError calls the same callback
            // with no payload, which lets the script tell the two outcomes apart.
            callJSResponse(loadCallbackId, new JSONBuilder()
                    .put("width", DoricUtils.px2dp(drawable.getIntrinsicWidth()))
                    .put("height", DoricUtils.px2dp(drawable.getIntrinsicHeight()))
                    .toJSONObject()
            );
        }
        AppMethodBeat.o(37477);
    }

    @Override
    public void onError() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10428, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(37480);
        if (!TextUtils.isEmpty(loadCallbackId)) {
            callJSResponse(loadCallbackId);
        }
        AppMethodBeat.o(37480);
    }

    /**
     * The three playback methods are marked to run on the UI thread because each one drives mView
     * directly.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void startAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10428, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(37483);
        mView.startAnimation();
        AppMethodBeat.o(37483);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void stopAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10428, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(37485);
        mView.stopAnimation();
        AppMethodBeat.o(37485);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void pauseAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10428, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(37487);
        mView.pauseAnimation();
        AppMethodBeat.o(37487);
    }

    /**
     * build obtains its view here, so a patch that handles this call supplies the view instead.
     */
    public SVGAImageView createSVGAView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10428, 0);
        if (result.isSupported) {
            return (SVGAImageView) result.result;
        }
        AppMethodBeat.i(37472);
        SVGAImageView svgaImageView = new SVGAImageView(getContext());
        AppMethodBeat.o(37472);
        return svgaImageView;
    }

}

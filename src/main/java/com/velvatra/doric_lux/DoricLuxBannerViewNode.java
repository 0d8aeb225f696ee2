/*
 * Binds a LuxBanner view to a Doric script. build creates the banner through createBanner, and
 * blend applies each script property by key. The setData and start bridge methods let the script
 * replace the banner's items and begin auto-play later. Clicks and page selections go back to the
 * script only after blend has stored a non-empty callback id for them, and both are sent through
 * the one jsDispatcher this node owns. blend, setData, start, createBanner and the listeners first
 * ask PatchDispatcher about the call, and when it answers supported their own body is skipped.
 */
package com.velvatra.doric_lux;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSDecoder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.component.banner.LuxBanner;

import java.util.Arrays;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricJSDispatcher;
import pub.doric.utils.DoricUtils;

/**
 * Banner组件
 */
@DoricPlugin(name = "LuxBanner")
public class DoricLuxBannerViewNode extends ViewNode<LuxBanner> {

    /**
     * Runs the script callbacks raised by click and page-select events through dispatch; it is
     * created once in the constructor, and both listeners share this instance.
     */
    private final DoricJSDispatcher jsDispatcher;
    /**
     * Script function id for clicks. It stays null until blend receives a string for
     * onBannerClick, and while it is null or empty, clicks are not forwarded.
     */
    private String onBannerClickFuncId;
    /**
     * Script function id for page selection; it follows the same rule as the click id and is read
     * each time a page is selected.
     */
    private String onPageSelectedFuncId;

    public DoricLuxBannerViewNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(5894);
        jsDispatcher = new DoricJSDispatcher();
        AppMethodBeat.o(5894);
    }

    /**
     * Delegates to createBanner, so the banner comes back with its click and page listeners
     * already attached.
     */
    @Override
    public LuxBanner build() {
        AppMethodBeat.i(5909);
        LuxBanner banner = createBanner();
        AppMethodBeat.o(5909);
        return banner;
    }

    @Override
    public void blend(LuxBanner view, String key, JSValue jsValue) {
        // When the dispatcher reports the call as supported, none of the keys below are applied,
        // and the base class fallback is skipped too.
        if (PatchDispatcher.dispatch(new Object[]{view, key, jsValue}, this, false, 15607, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(5899);
        // Each key is applied only when its value has the expected type; a value of the wrong type
        // is dropped silently and is not passed to the base class.
        switch (key) {
            case "onBannerClick":
                if (jsValue.isString()) {
                    // Only the id is stored here; the click listener reads it at click time, so a
                    // later blend can swap the callback without rebuilding the view.
                    onBannerClickFuncId = jsValue.asString().value();
                }
                break;
            case "bannerRadius":
                if (jsValue.isNumber()) {
                    view.setBannerRadius(jsValue.asNumber().toInt());
                }
                break;
            case "isAutoPlay":
                if (jsValue.isBoolean()) {
                    view.setAutoPlay(jsValue.asBoolean().value());
                }
                break;
            case "autoScrollTimeInterval":
                if (jsValue.isNumber()) {
                    // The script value is multiplied by 1000 before it reaches the view, so a
                    // value of 3 becomes 3000.
                    view.setAutoScrollInterval(jsValue.asNumber().toInt() * 1000);
                }
                break;
            case "onPageSelected":
                if (jsValue.isString()) {
                    onPageSelectedFuncId = jsValue.asString().value();
                }
                break;
            case "data":
                if (jsValue.isArray()) {
                    // The array is turned into strings and wrapped with Arrays.asList, giving a
                    // fixed-size list backed by that array.
                    view.setBannerData(Arrays.asList(jsValue.asArray().toStringArray()));
                }
                break;
            case "indicatorGravity":
                if (jsValue.isNumber()) {
                    // Only 0, 1 and 2 are mapped, to 10, 11 and 12 in that order; any other number
                    // leaves the current indicator gravity unchanged.
                    switch (jsValue.asNumber().toInt()) {
                        case 0:
                            view.setIndicatorGravity(10);
                            break;
                        case 1:
                            view.setIndicatorGravity(11);
                            break;
                        case 2:
                            view.setIndicatorGravity(12);
                            break;
                    }
                }
                break;
            case "hideIndicator":
                if (jsValue.isBoolean()) {
                    view.hideIndicator(jsValue.asBoolean().value());
                }
                break;
            case "indicatorMargin":
                // Each side is optional: a missing or null property leaves that margin as it was,
                // and a present value is turned from dp into pixels by dp2px before it is set.
                if (jsValue.isObject()) {
                    JSValue left = jsValue.asObject().getProperty("left");
                    JSValue right = jsValue.asObject().getProperty("right");
                    JSValue bottom = jsValue.asObject().getProperty("bottom");
                    if (left != null && left.value() != null) {
                        view.setIndicatorMarginLeft(DoricUtils.dp2px(left.asNumber().toInt()));
                    }
                    if (right != null && right.value() != null) {
                        view.setIndicatorMarginRight(DoricUtils.dp2px(right.asNumber().toInt()));
                    }
                    if (bottom != null && bottom.value() != null) {
                        view.setIndicatorMarginBottom(DoricUtils.dp2px(bottom.asNumber().toInt()));
                    }
                }
                break;
            default:
                // Keys not matched above are passed to ViewNode.blend.
                super.blend(view, key, jsValue);
                break;
        }
        AppMethodBeat.o(5899);
    }

    @DoricMethod
    public void setData(JSObject parameters, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{parameters, promise}, this, false, 15607, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(5901);
        JSValue jsData = parameters.getProperty("data");
        if (jsData.isArray()) {
            List<String> datas;
            datas = Arrays.asList(jsData.asArray().toStringArray());
            getView().setBannerData(datas);
        }
        promise.resolve();
        AppMethodBeat.o(5901);
    }

    @DoricMethod
    public void start(JSObject parameters, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{parameters, promise}, this, false, 15607, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(5903);
        start();
        promise.resolve();
        AppMethodBeat.o(5903);
    }

    /**
     * Creates the banner and attaches the click and page-change listeners. When the dispatcher
     * reports support, its result is returned instead, and no listeners are attached here.
     */
    public LuxBanner createBanner() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15607, 0);
        if (result.isSupported) {
            return (LuxBanner) result.result;
        }
        AppMethodBeat.i(5896);
        final LuxBanner mView = new LuxBanner(getContext());
        mView.setOnBannerClickListener(index -> {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 15607, 5).isSupported) {
                return;
            }
            AppMethodBeat.i(5911);
            // The id is read at click time, so clicks are dropped if they come before the script
            // sets onBannerClick or after it has been set to an empty string.
            if (!TextUtils.isEmpty(onBannerClickFuncId)) {
                jsDispatcher.dispatch(() -> {
                    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 15607, 6);
                    if (patchResult.isSupported) {
                        return (AsyncResult) patchResult.result;
                    }
                    AppMethodBeat.i(5913);
                    // The clicked index is passed as the script function's argument, and the async
                    // result is handed back to the dispatcher.
                    AsyncResult<JSDecoder> response = callJSResponse(onBannerClickFuncId, index);
                    AppMethodBeat.o(5913);
                    return response;
                });
            }
            AppMethodBeat.o(5911);
        });
        mView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 15606, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5888);
                if (!TextUtils.isEmpty(onPageSelectedFuncId)) {
                    // The script call goes through the shared jsDispatcher, not straight from this
                    // callback, and the position captured here is what the script receives.
                    jsDispatcher.dispatch(()-> notifyPageSelected(position));
                }
                AppMethodBeat.o(5888);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Calls the script function whose id is current when this runs, passing the selected
            // position.
            private AsyncResult notifyPageSelected(int position) throws Exception {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 15606, 1);
                if (patchResult.isSupported) {
                    return (AsyncResult) patchResult.result;
                }
                AppMethodBeat.i(5891);
                AsyncResult<JSDecoder> response = callJSResponse(onPageSelectedFuncId, position);
                AppMethodBeat.o(5891);
                return response;
            }
        });
        AppMethodBeat.o(5896);
        return mView;
    }

    /**
     * Auto-play needs a LifecycleOwner. The context is unwrapped first, and if the result is not a
     * LifecycleOwner this call does nothing, so the banner does not start auto-scrolling.
     */
    private void start() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15607, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(5905);
        Context activity = DoricUtils.unwrap(getDoricContext().getContext());
        if (activity instanceof LifecycleOwner) {
            getView().startAutoPlay((LifecycleOwner) activity);
        }
        AppMethodBeat.o(5905);
    }
}

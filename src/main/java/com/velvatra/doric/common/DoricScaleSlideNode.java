/*
 * Exposes a ViewPager2 carousel to Doric scripts under the plugin name "ScaleSlider", where
 * neighbouring pages shrink (and optionally fade) as they slide away from the centre. Script
 * properties arrive through the keyed blend method, which tunes the ScaleTransformer, appends
 * further transformers to one CompositePageTransformer, or stores values on the
 * DoricScaleSlideAdapter that supplies the pages. Page content is created by the adapter, so
 * finding or updating a sub node looks first at the attached view holders and otherwise falls back
 * to the stored sub-model. Each blend of the whole props object posts a jump back to
 * defaultPosition and a full adapter refresh, and page selection is reported back to the script
 * through callJSResponse.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.shader.slider.SlideItemNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "ScaleSlider")
public class DoricScaleSlideNode extends SuperNode {
    /**
     * Always part of pageTransformer, added in build_2; "viewScale" and "sideViewGravity" change
     * this one instance in place rather than adding a new transformer.
     */
    private ScaleTransformer scaleTransformer = new ScaleTransformer();
    /**
     * Page that blend(JSObject) jumps to, without animation, after every full blend; set only by
     * the "defaultPosition" key and 0 until then.
     */
    private int defaultPosition = 0;
    /**
     * Script callback id; when null or empty, onPageSelected reports nothing.
     */
    private String onPageSlidedFuncId;
    /**
     * Chains every page transformer: the scale transformer first, then one entry for each "space"
     * or "minAlpha" blend, each appended in the order the keys arrive.
     */
    private CompositePageTransformer pageTransformer;

    public DoricScaleSlideNode(DoricContext context) {
        super(context);
        slideBannerAdapter = new DoricScaleSlideAdapter(this);
        pageTransformer = new CompositePageTransformer();
    }

    /**
     * Holds itemCount, batchCount, renderPageFuncId and the cached itemValues that the keyed blend
     * writes into, and owns the view holders searched by getSubNodeById.
     */
    private DoricScaleSlideAdapter slideBannerAdapter;

    /**
     * Pads the RecyclerView inside the ViewPager2 on both ends of the scroll axis and turns off
     * clip-to-padding, so the centre page is inset and the neighbouring pages show in the padding.
     * For example, a vertical pager with padding 40 gets top and bottom 40 and left and right 0.
     * Nothing happens if the first child is not a RecyclerView.
     */
    private void setRecyclerViewPadding(int padding) {
        // Throughout these classes, when the dispatch reports isSupported the method returns at
        // once (with the dispatch result, where there is a return value) and the body below is
        // skipped.
        if (PatchDispatcher.dispatch(new Object[]{new Integer(padding)}, this, false, 10435, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(37533);
        if (((ViewPager2) mView).getChildAt(0) instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) ((ViewPager2) mView).getChildAt(0);

            if (((ViewPager2) mView).getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                recyclerView.setPadding(0, padding, 0, padding);
            } else {
                recyclerView.setPadding(padding, 0, padding, 0);
            }

            recyclerView.setClipToPadding(false);
        }
        AppMethodBeat.o(37533);
    }

    @Override
    public void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(37542);
        blend((ViewPager2) view, key, value);
        AppMethodBeat.o(37542);
    }

    @Override
    public void blendSubNode(JSObject subNode) {
        // A sub node whose page is currently attached is blended directly. Otherwise the incoming
        // JSON is merged into any stored sub-model and also handed to the adapter, so the change
        // is applied when that page is bound later.
        if (PatchDispatcher.dispatch(new Object[]{subNode}, this, false, 10435, 4).isSupported) {
            return;
        }

        AppMethodBeat.i(37535);
        String subNodeId = subNode.getProperty("id").asString().value();
        ViewNode node = getSubNodeById(subNodeId);
        if (null != node) {
            node.blend(subNode.getProperty("props").asObject());
        } else {
            JSObject subModel = getSubModel(subNodeId);
            if (null != subModel) {
                recursiveMixin(subNode, subModel);
            }
            slideBannerAdapter.blendSubNode(subNode);
        }
        AppMethodBeat.o(37535);
    }

    @Override
    public View build() {
        AppMethodBeat.i(37544);
        ViewPager2 build = build_2();
        AppMethodBeat.o(37544);
        return build;
    }

    /**
     * Script-callable; returns the pager's current item index.
     */
    @DoricMethod
    public int getSlidedPage() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{}, this, false, 10435, 7);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(37540);
        int currentItem = ((ViewPager2) mView).getCurrentItem();
        AppMethodBeat.o(37540);
        return currentItem;
    }

    @Override
    public ViewNode getSubNodeById(String id) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{id}, this, false, 10435, 0);
        if (dispatch.isSupported) {
            return (ViewNode) dispatch.result;
        }

        AppMethodBeat.i(37529);
        if (((ViewPager2) mView).getChildAt(0) instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) ((ViewPager2) mView).getChildAt(0);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                AppMethodBeat.o(37529);
                return null;
            }

            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                if (null != view) {
                    // The cast assumes every attached child was created by slideBannerAdapter.
                    DoricScaleSlideAdapter.SlideBannerViewHolder viewHolder = (DoricScaleSlideAdapter.SlideBannerViewHolder) recyclerView.getChildViewHolder(view);
                    if (id.equals(viewHolder.slideItemNode.getId())) {
                        SlideItemNode node = viewHolder.slideItemNode;
                        AppMethodBeat.o(37529);
                        return node;
                    }
                }
            }
        }
        AppMethodBeat.o(37529);
        return null;
    }

    /**
     * Reads "page" as an int and "smooth" as a boolean; both must be present with those types,
     * since no type check precedes the reads.
     */
    @DoricMethod
    public void slidePage(JSObject jsObject, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 10435, 6).isSupported) {
            return;
        }

        AppMethodBeat.i(37538);
        int tabIndex = jsObject.getProperty("page").asNumber().toInt();
        boolean smoothScroll = jsObject.getProperty("smooth").asBoolean().value();
        ((ViewPager2) mView).setCurrentItem(tabIndex, smoothScroll);
        // Resolves as soon as the move is requested, without waiting for a smooth scroll to
        // finish.
        promise.resolve();

        AppMethodBeat.o(37538);
    }

    @Override
    public void blend(JSObject props) {
        if (PatchDispatcher.dispatch(new Object[]{props}, this, false, 10435, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(37531);
        // The post runs after the current message, once the applied props (itemCount, renderPage
        // and so on) are in place, and then resets the pager to defaultPosition and rebinds every
        // page; a blend therefore always discards the user's current page.
        super.blend(props);
        if (null != mView) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.dispatch(new Object[]{}, this, false, 10431, 0).isSupported) {
                        return;
                    }

                    AppMethodBeat.i(37511);
                    ((ViewPager2) mView).setCurrentItem(defaultPosition, false);
                    slideBannerAdapter.notifyDataSetChanged();
                    AppMethodBeat.o(37511);
                }
            });
        }
        AppMethodBeat.o(37531);
    }

    /**
     * Builds the pager: it attaches the shared composite transformer with the scale transformer at
     * its head, forwards page selections to the script, and installs the adapter last.
     */
    public ViewPager2 build_2() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{}, this, false, 10435, 5);
        if (dispatch.isSupported) {
            return (ViewPager2) dispatch.result;
        }

        AppMethodBeat.i(37537);
        final ViewPager2 viewPager = new ViewPager2(getContext());
        pageTransformer.addTransformer(scaleTransformer);
        viewPager.setPageTransformer(pageTransformer);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 10432, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(37515);
                if (!TextUtils.isEmpty(onPageSlidedFuncId)) {
                    // Sends the newly selected index, e.g. 2 after the user swipes to the third
                    // page, to the script function whose id came from "onPageSlided".
                    callJSResponse(onPageSlidedFuncId, position);
                }
                AppMethodBeat.o(37515);
            }
        });
        viewPager.setAdapter(slideBannerAdapter);
        AppMethodBeat.o(37537);
        return viewPager;
    }

    /**
     * Maps each script property key onto the pager. Number-typed keys are ignored when the value
     * has another type. Unknown keys fall through to SuperNode's handling.
     */
    public void blend(ViewPager2 view, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, value}, this, false, 10435, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(37532);
        switch (key) {
            case "viewScale":
                if (value.getJSType() == JSValue.JSType.Number) {
                    float scale = value.asNumber().toFloat();
                    // A zero or negative scale is ignored, keeping the previous minimum scale
                    // (0.85 by default).
                    if (scale > 0) {
                        scaleTransformer.setScale(scale);
                        ((ViewPager2) mView).requestTransform();
                    }
                }
                break;
            case "defaultPosition":
                if (value.getJSType() == JSValue.JSType.Number) {
                    defaultPosition = value.asNumber().toInt();
                }
                break;
            case "space":
                // dp2px converts the dp value to pixels. Each time this key is blended, another
                // MarginPageTransformer is appended to the composite.
                int space = value.asNumber().toInt();
                pageTransformer.addTransformer(new MarginPageTransformer(DoricUtils.dp2px(space)));
                ((ViewPager2) mView).requestTransform();
                break;
            case "minAlpha":
                if (value.getJSType() == JSValue.JSType.Number) {
                    float minAlpha = value.asNumber().toFloat();
                    // Values of 0 or below add nothing; each positive value appends a new
                    // AlphaPageTransformer.
                    if (minAlpha > 0) {
                        pageTransformer.addTransformer(new AlphaPageTransformer(minAlpha));
                        ((ViewPager2) mView).requestTransform();
                    }
                }
                break;
            case "sideViewGravity":
                if (value.getJSType() == JSValue.JSType.Number) {
                    int gravity = value.asNumber().toInt();
                    scaleTransformer.setGravity(gravity);
                    ((ViewPager2) mView).requestTransform();
                }
                break;
            case "onPageSlided":
                if (value.getJSType() == JSValue.JSType.String) {
                    onPageSlidedFuncId = value.asString().value();
                }
                break;
            case "itemCount":
                if (value.getJSType() == JSValue.JSType.Number) {
                    slideBannerAdapter.itemCount = value.asNumber().toInt();
                }
                break;
            case "renderPage":
                if (value.getJSType() == JSValue.JSType.String) {
                    String newRenderPageFuncId = value.asString().value();
                    // A different render function makes the cached item values and sub-models
                    // obsolete, so both are cleared before the new id is stored; an identical id
                    // keeps the cache.
                    if (!TextUtils.equals(newRenderPageFuncId, slideBannerAdapter.renderPageFuncId)) {
                        slideBannerAdapter.itemValues.clear();
                        clearSubModel();
                        slideBannerAdapter.renderPageFuncId = newRenderPageFuncId;
                    }
                }
                break;
            case "centerViewMargin":
                if (value.getJSType() == JSValue.JSType.Number) {
                    int margin = value.asNumber().toInt();
                    setRecyclerViewPadding(DoricUtils.dp2px(margin));
                }
                break;
            case "batchCount":
                if (value.getJSType() == JSValue.JSType.Number) {
                    slideBannerAdapter.batchCount = value.asNumber().toInt();
                }
                break;
            default:
                super.blend(view, key, value);
        }
        AppMethodBeat.o(37532);
    }

    /**
     * Scales pages toward mMinScale as they move off centre. It moves the pivot so each shrinking
     * page stays pinned toward the centre page, with the vertical anchor taken from gravity.
     */
    public static class ScaleTransformer implements ViewPager2.PageTransformer {

        //默认最小缩放比例
        private static final float DEFAULT_MIN_SCALE = 0.85f;
        private static final int DEFAULT_GRAVITY = Gravity.CENTER;
        //最小缩放比例
        private float mMinScale = DEFAULT_MIN_SCALE;
        private int gravity = DEFAULT_GRAVITY;

        /**
         * Fraction of the page width used as the centred pivot.
         */
        public static final float DEFAULT_CENTER = 0.5f;

        private ScaleTransformer() {

        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setScale(float scale) {
            mMinScale = scale;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (PatchDispatcher.dispatch(new Object[]{page, new Float(position)}, this, false, 10434, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(37524);
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            // Gravity.TOP keeps the top edge fixed while scaling and BOTTOM keeps the bottom edge;
            // any other value anchors at mid-height.
            switch (gravity) {
                case Gravity.TOP:
                    page.setPivotY(0);
                    break;
                case Gravity.BOTTOM:
                    page.setPivotY(pageHeight);
                    break;
                case Gravity.CENTER:
                default:
                    page.setPivotY(pageHeight / 2f);
                    break;
            }

            page.setPivotX(pageWidth / 2f);

            // Position is the page's offset from centre in page widths: 0 is centred, -1 is one
            // page to the left and 1 is one page to the right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setScaleX(mMinScale);
                page.setScaleY(mMinScale);
                page.setPivotX(pageWidth);
            } else if (position <= 1) { // [-1,1]
                // Scale rises linearly from mMinScale at -1 to 1 at 0. With mMinScale 0.85 and
                // position -0.5, the scale is 0.5*0.15+0.85=0.925 and pivotX is width*(0.5+0.25),
                // i.e. three quarters across, so the page shrinks toward its right edge.
                if (position < 0) {
                    float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setPivotX(pageWidth * (DEFAULT_CENTER + DEFAULT_CENTER * -position));
                } else {
                    // Mirror case: at position 0.5 the scale is again 0.925 and pivotX is
                    // width*0.25, so the page shrinks toward its left edge and stays close to the
                    // centre page.
                    float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setPivotX(0);
                page.setScaleX(mMinScale);
                page.setScaleY(mMinScale);
            }
            AppMethodBeat.o(37524);
        }
    }

    /**
     * Fades pages linearly from alpha 1 at the centre to minAlpha at one page away and beyond. For
     * example, with minAlpha 0.4 and position -0.5, alpha is 0.4+0.6*0.5=0.7.
     */
    public static class AlphaPageTransformer implements ViewPager2.PageTransformer {

        private float minAlpha;

        public AlphaPageTransformer(float minAlpha) {
            this.minAlpha = minAlpha;
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (PatchDispatcher.dispatch(new Object[]{view, new Float(position)}, this, false, 10433, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(37518);
            if (position < -1.0F) {
                view.setAlpha(minAlpha);
            } else if (position <= 1.0F) {
                if (position < 0.0F) {
                    view.setAlpha(minAlpha + (1.0F - minAlpha) * (position + 1.0F));
                } else {
                    view.setAlpha(minAlpha + (1.0F - minAlpha) * (1.0F - position));
                }
            } else {
                view.setAlpha(minAlpha);
            }
            AppMethodBeat.o(37518);
        }
    }
}

/*
 * Backs a paged RecyclerView in which each page is a SlideItemNode. Binding a page looks up its
 * model id in itemValues; on a miss it asks the script's renderPage function for a run of models
 * starting at that position and binds the page empty. When the answer arrives, each model is
 * stored on the slide node and its id recorded by position on the view's thread, and that range is
 * bound again. blendSubNode rebinds the page whose id matches an updated model. itemCount,
 * batchCount and renderPageFuncId are public fields the adapter only reads.
 */
package com.velvatra.doric.common;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pengfeizhou.jscore.JSDecoder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.util.HashMap;
import java.util.Map;

import pub.doric.async.AsyncResult;
import pub.doric.shader.slider.SlideItemNode;

/**
 * ScaleSlider 的分页适配器：每页是一个 SlideItemNode，页面模型按 batchCount 一批向 renderPage 回调索取
 */
public class DoricScaleSlideAdapter extends RecyclerView.Adapter<DoricScaleSlideAdapter.SlideBannerViewHolder> {

    private final DoricScaleSlideNode slideNode;
    public int itemCount = 0;
    public int batchCount = 15;
    public String renderPageFuncId;
    /**
     * 页面位置 -> 子模型 id
     */
    public final Map<Integer, String> itemValues = new HashMap<>();

    public DoricScaleSlideAdapter(DoricScaleSlideNode slideNode) {
        this.slideNode = slideNode;
    }

    @NonNull
    @Override
    public SlideBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SlideItemNode node = new SlideItemNode(slideNode.getDoricContext());
        node.init(slideNode);
        // Each page fills the whole slider.
        node.getNodeView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SlideBannerViewHolder(node);
    }

    @Override
    public void onBindViewHolder(@NonNull SlideBannerViewHolder holder, int position) {
        JSObject model = getItemModel(position);
        if (model == null) {
            // A page with no model yet gets a null id and no props; it is bound again once its
            // batch arrives.
            holder.slideItemNode.setId(null);
            return;
        }
        holder.slideItemNode.setId(model.getProperty("id").asString().value());
        JSValue props = model.getProperty("props");
        // props are blended only when they are an object; any other value leaves the node's
        // current props alone.
        if (props.isObject()) {
            holder.slideItemNode.blend(props.asObject());
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private JSObject getItemModel(final int position) {
        String id = itemValues.get(position);
        if (id != null) {
            // A known position is served from the node's stored sub-model without calling the
            // script.
            return slideNode.getSubModel(id);
        }
        if (renderPageFuncId == null) {
            // With no render function set, unknown pages stay empty.
            return null;
        }
        final int start = position;
        // Asks for batchCount pages, capped at the pages left and at least one; with itemCount 20
        // and batchCount 15, position 10 asks for 10 pages and position 19 asks for 1.
        final int count = Math.max(1, Math.min(batchCount, itemCount - start));
        // Each bind of a still unknown position sends its own request until an answer has filled
        // itemValues.
        AsyncResult<JSDecoder> result = slideNode.callJSResponse(renderPageFuncId, start, count);
        result.setCallback(new AsyncResult.Callback<JSDecoder>() {
            @Override
            public void onResult(JSDecoder decoder) {
                JSValue value = decoder == null ? null : decoder.decode();
                // A null or non-array answer is dropped and those pages stay empty.
                if (value == null || !value.isArray()) {
                    return;
                }
                final JSValue[] models = value.asArray().toArray();
                // Posted to the node view so itemValues and the adapter change on the UI thread,
                // where binding reads them.
                slideNode.getNodeView().post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < models.length; i++) {
                            if (!models[i].isObject()) {
                                continue;
                            }
                            JSObject itemModel = models[i].asObject();
                            String itemId = itemModel.getProperty("id").asString().value();
                            slideNode.setSubModel(itemId, itemModel);
                            // Keyed by start plus index; entries that are not objects leave their
                            // position unmapped.
                            itemValues.put(start + i, itemId);
                        }
                        // Rebinds the whole requested range, even when fewer models came back.
                        notifyItemRangeChanged(start, count);
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish() {
            }
        });
        // Returns null at once; the page is filled when the posted update rebinds it.
        return null;
    }

    /**
     * A page model changed while its page is not bound: the page is bound again when it shows.
     */
    public void blendSubNode(JSObject subNode) {
        String id = subNode.getProperty("id").asString().value();
        // Only the first position found with this id is rebound.
        for (Map.Entry<Integer, String> entry : itemValues.entrySet()) {
            if (entry.getValue().equals(id)) {
                notifyItemChanged(entry.getKey());
                return;
            }
        }
    }

    public static class SlideBannerViewHolder extends RecyclerView.ViewHolder {
        public final SlideItemNode slideItemNode;

        public SlideBannerViewHolder(SlideItemNode slideItemNode) {
            super(slideItemNode.getNodeView());
            this.slideItemNode = slideItemNode;
        }
    }
}

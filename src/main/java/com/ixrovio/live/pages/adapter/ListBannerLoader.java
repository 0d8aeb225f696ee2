/*
 * Fills and wires the ranking panels shown inside a banner. The banner gets each page view from
 * createImageView and then passes that page's data object to displayImage. A ToplistBean's tag
 * decides which of the panel's three setters gets the list, title and background. The same branch
 * attaches a click that opens the bean's jump URL, or a fixed ranking URL from the API config when
 * that is empty, and only that fallback records a click event.
 */
package com.ixrovio.live.pages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.liveroom.common.router.RouterUtils;
import com.ixrovio.live.pages.BiXinLiveApiConfig;
import com.ixrovio.live.pages.api.bean.res.ToplistBean;
import com.ixrovio.live.pages.view.TopListPanel;
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;
import com.velvatra.tracker.YppTracker;

public class ListBannerLoader implements ImageLoaderInterface {

    /**
     * These tag values are compared against ToplistBean.getTag(), so beans must carry exactly
     * these strings or the switch matches nothing.
     */
    public static final String KEY_STAR_WEEK_LIST = "101";
    public static final String KEY_RICH_LIST = "102";
    public static final String KEY_ANCHOR_LIST = "103";

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        AppMethodBeat.i(2321);
        // The cast holds for views made by createImageView, and any other View type throws
        // ClassCastException here.
        displayImage(context, path, (TopListPanel) imageView);
        AppMethodBeat.o(2321);
    }

    public void displayImage(Context context, Object path, TopListPanel imageView) {
        AppMethodBeat.i(2317);
        // Data that is not a ToplistBean leaves the panel untouched. A null tag throws
        // NullPointerException in the string switch, and an unmatched tag sets no data and no
        // listener.
        if (path instanceof ToplistBean) {
            ToplistBean bean = (ToplistBean) path;
            switch (bean.getTag()){
                case KEY_STAR_WEEK_LIST:
                    imageView.setStarWeekList(bean.getToplist(), bean.getTitle(), bean.getBgRes());
                    // A null or empty jump URL falls back to the week-star URL and passes the key
                    // so the click is tracked. A given URL passes an empty type, which suppresses
                    // tracking.
                    if (TextUtils.isEmpty (bean.getJumpUrl()))
                        topListOnClick(imageView, BiXinLiveApiConfig.getWeekStarUrl(), KEY_STAR_WEEK_LIST);
                    else
                        topListOnClick(imageView, bean.getJumpUrl(), "");
                    break;

                case KEY_RICH_LIST:
                    imageView.setRichList(bean.getToplist(), bean.getTitle(), bean.getBgRes());
                    if (TextUtils.isEmpty (bean.getJumpUrl()))
                        topListOnClick(imageView, BiXinLiveApiConfig.getRichRankUrl(), KEY_RICH_LIST);
                    else
                        topListOnClick(imageView, bean.getJumpUrl(), "");
                    break;

                case KEY_ANCHOR_LIST:
                    imageView.setAnchorList(bean.getToplist(), bean.getTitle(), bean.getBgRes());
                    if (TextUtils.isEmpty (bean.getJumpUrl()))
                        topListOnClick(imageView, BiXinLiveApiConfig.getAnchorRankUrl(), KEY_ANCHOR_LIST);
                    else
                        topListOnClick(imageView, bean.getJumpUrl(), "");
                    break;
            }
        }
        AppMethodBeat.o(2317);
    }

    @Override
    public TopListPanel createImageView(Context context) {
        AppMethodBeat.i(2319);
        TopListPanel imageView = new TopListPanel(context);
        AppMethodBeat.o(2319);
        return imageView;
    }


    /**
     * setOnClickListener replaces any earlier listener, so a reused panel keeps only the target
     * from its latest bind.
     */
    private void topListOnClick(TopListPanel listPanel, String targetUrl, String type) {
        AppMethodBeat.i(2318);
        listPanel.setOnClickListener(view -> {
            AppMethodBeat.i(2322);
            RouterUtils.INSTANCE.navigate(targetUrl);
            if (!TextUtils.isEmpty(type)) YppTracker.trackClickLegacy("ElementId-B2AA65BC","type", type);
            AppMethodBeat.o(2322);
        });
        AppMethodBeat.o(2318);
    }
}

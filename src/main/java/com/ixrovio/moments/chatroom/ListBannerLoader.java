/*
 * Supplies banner pages for top lists. The banner calls createImageView to make each page, a
 * TopListPanel, and then displayImage to fill it. When the data is a TopListBean, its tag chooses
 * which kind of list to show. A click listener is then set to open a web page, either the bean's
 * jump URL or a fixed list URL from ApiConfig. Data that is not a TopListBean, or has an unknown
 * tag, leaves the panel unchanged.
 */
package com.ixrovio.moments.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.data.response.TopListBean;
import com.ixrovio.network.ApiConfig;
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

public class ListBannerLoader implements ImageLoaderInterface {

    /**
     * Matched against TopListBean.getTag in a string switch, which throws NullPointerException on
     * a null tag.
     */
    public static final String KEY_STAR_WEEK_LIST = "101";
    public static final String KEY_ANCHOR_LIST = "103";
    public static final String KEY_RICH_LIST = "102";

    @Override
    public View createImageView(Context context) {
        AppMethodBeat.i(8267);
        TopListPanel topListPanel = createPanel(context);
        AppMethodBeat.o(8267);
        return topListPanel;
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        AppMethodBeat.i(8268);
        // The cast throws ClassCastException unless the view came from createImageView.
        displayImage(context, path, (TopListPanel)imageView);
        AppMethodBeat.o(8268);
    }

    public void displayImage(Context context, Object path, TopListPanel topListPanel) {
        AppMethodBeat.i(8264);
        if(path instanceof TopListBean) {
            TopListBean topListBean = (TopListBean)path;
            switch (topListBean.getTag()){
                case KEY_STAR_WEEK_LIST:
                    topListPanel.setWeekData(topListBean.getToplist(), topListBean.getTitle(), topListBean.getBgRes());
                    // A null or empty jump URL falls back to the fixed week-star URL; otherwise
                    // the bean's own URL is opened.
                    if(TextUtils.isEmpty(topListBean.getJumpUrl())){
                        topListOnClick(topListPanel, ApiConfig.getWeekStarListUrl(), KEY_STAR_WEEK_LIST);
                    }else {
                        topListOnClick(topListPanel, topListBean.getJumpUrl(), "");
                    }
                    break;
                case KEY_RICH_LIST:
                    topListPanel.setRichData(topListBean.getToplist(), topListBean.getTitle(), topListBean.getBgRes());
                    // Same fallback rule as the week list, using the rich-list URL.
                    if(TextUtils.isEmpty(topListBean.getJumpUrl())){
                        topListOnClick(topListPanel, ApiConfig.getRichListUrl(), KEY_RICH_LIST);
                    }else {
                        topListOnClick(topListPanel, topListBean.getJumpUrl(), "");
                    }
                    break;
                case KEY_ANCHOR_LIST:
                    topListPanel.setAnchorData(topListBean.getToplist(), topListBean.getTitle(), topListBean.getBgRes());
                    // Same fallback rule again, using the anchor-list URL.
                    if(TextUtils.isEmpty(topListBean.getJumpUrl())){
                        topListOnClick(topListPanel, ApiConfig.getAnchorListUrl(), KEY_ANCHOR_LIST);
                    }else {
                        topListOnClick(topListPanel, topListBean.getJumpUrl(), "");
                    }
                    break;
            }
        }
        AppMethodBeat.o(8264);
    }

    /**
     * Replaces any earlier listener on the panel, so a reused page always opens the URL from its
     * latest data. A tap routes to "/webpage/entry" with the URL under the key "url".
     */
    private void topListOnClick(TopListPanel topListPanel, String url, String tag) {
        AppMethodBeat.i(8265);
        topListPanel.setOnClickListener(view -> {
            AppMethodBeat.i(8269);
            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            AppMethodBeat.o(8269);
        });
        AppMethodBeat.o(8265);
    }

    /**
     * Public so pages can also be built outside the banner callback.
     */
    public TopListPanel createPanel(Context context) {
        AppMethodBeat.i(8266);
        TopListPanel topListPanel = new TopListPanel(context);
        AppMethodBeat.o(8266);
        return topListPanel;
    }
}

/*
 * Header panel for a ranking list, made of a background view, a title text and a TopHeadThreeView
 * that shows the top three avatars. Each public setter hands the list to the matching
 * TopHeadThreeView method and then sets the background and title through showHeader.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.TopListSimpleInfo;

import java.util.List;

public class TopListPanel extends RelativeLayout {
    public View backgroundView;
    public AppCompatTextView topListName;
    public TopHeadThreeView charmList;

    public TopListPanel(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor chains here; inflating with this panel as root returns the
     * panel itself, so the child lookups run on it.
     */
    public TopListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20245);
        View view = LayoutInflater.from(context).inflate(R.layout.live_bixin_layout_head_recommend, this);
        backgroundView = view.findViewById(R.id.vBackground);
        topListName = view.findViewById(R.id.vtTopListName);
        charmList = view.findViewById(R.id.charmList);
        AppMethodBeat.o(20245);
    }

    /**
     * A bgRes of 0 or less keeps the panel's background; an empty title shows the list's own name.
     */
    private void showHeader(String title, String defaultTitle, int bgRes) {
        if (bgRes > 0) {
            backgroundView.setBackgroundResource(bgRes);
        }
        topListName.setText(TextUtils.isEmpty(title) ? defaultTitle : title);
    }

    /**
     * Weekly list: avatars go through setWeekViewData, and the title falls back to the fixed
     * default name when title is null or empty.
     */
    public void setStarWeekList(List<TopListSimpleInfo> list, String title, int bgRes) {
        charmList.setWeekViewData(list);
        showHeader(title, "周星榜", bgRes);
    }

    /**
     * Rich list: avatars go through setRichViewData, with that list's own default title.
     */
    public void setRichList(List<TopListSimpleInfo> list, String title, int bgRes) {
        charmList.setRichViewData(list);
        showHeader(title, "富豪榜", bgRes);
    }

    /**
     * Anchor list: avatars go through setAnchorViewData; a null list leaves the heads as they were
     * while the header still updates.
     */
    public void setAnchorList(List<TopListSimpleInfo> list, String title, int bgRes) {
        charmList.setAnchorViewData(list);
        showHeader(title, "主播榜", bgRes);
    }
}

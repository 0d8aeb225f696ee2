/*
 * Builds one tab view per title and wraps it in a CommonTitleBadgeView when that index has a tag
 * id. Every title gets lux_c3 as its normal colour and lux_c1 as its selected colour, with bold
 * text when selected. Each tab's click handler calls onTabClickListener first, then a copy of
 * tabClickListeners.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvatra.lux.R;
import com.velvatra.lux.component.tab.indicator.IPagerIndicator;
import com.velvatra.lux.component.tab.title.IPagerTitleView;
import com.velvatra.lux.component.tab.title.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The usual LuxTabLayout adapter: one text tab a title (with a red-dot badge keyed by its tag id
 * when tag ids are given) and the CommonPagerIndicator under them. A tap on a tab is told to the
 * OnTabClickListener and to every listener added with addOnTabClickListener.
 */
public class LuxNavigatorAdapter extends CommonNavigatorAdapter {

    public List<String> titles;
    public List<String> tagIds;
    public OnTabClickListener onTabClickListener;

    public LuxNavigatorAdapter(List<String> titles) {
        this(titles, null);
    }

    public LuxNavigatorAdapter(List<String> titles, List<String> tagIds) {
        // A null title list becomes an empty one, so getCount returns 0 instead of throwing.
        this.titles = titles == null ? new ArrayList<String>() : titles;
        this.tagIds = tagIds;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView;
        View tabView;
        // A tag list shorter than the titles, or a null entry in it, leaves that tab without a
        // badge.
        String tagId = tagIds != null && index < tagIds.size() ? tagIds.get(index) : null;
        if (tagId != null) {
            CommonTitleBadgeView badgeView = new CommonTitleBadgeView(context);
            badgeView.setBadeId(tagId);
            titleView = badgeView.pagerTitleView;
            tabView = badgeView;
        } else {
            titleView = new SimplePagerTitleView(context);
            tabView = titleView;
        }
        titleView.setText(titles.get(index));
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.lux_c3));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.lux_c1));
        titleView.setSelectedBold(true);
        // The click goes on the outer tab view, so with a badge the whole badge area responds, not
        // just the text.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(index);
                }
                // Iterating over a copy lets a listener add or remove listeners during the click
                // without a ConcurrentModificationException.
                for (OnTabClickListener listener : new ArrayList<>(tabClickListeners)) {
                    listener.onTabClick(index);
                }
            }
        });
        // This cast needs both the badge view and the plain title view to implement
        // IPagerTitleView.
        return (IPagerTitleView) tabView;
    }

    @Override
    public IPagerIndicator createIndicator(Context context) {
        CommonPagerIndicator indicator = new CommonPagerIndicator(context);
        // The indicator uses lux_c1, the same colour as the selected title.
        indicator.setIndicatorColor(ContextCompat.getColor(context, R.color.lux_c1));
        return indicator;
    }
}

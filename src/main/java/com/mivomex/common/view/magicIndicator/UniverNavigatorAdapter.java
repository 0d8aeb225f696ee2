/*
 * Feeds a MagicIndicator CommonNavigator with one UniverPagerTitleView per title string and
 * reports taps through an optional OnTabClickListener. It supplies no pager indicator. A null
 * title list becomes an empty one, so getCount returns 0.
 */
package com.mivomex.common.view.magicIndicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UniverNavigatorAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private OnTabClickListener onTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public UniverNavigatorAdapter(List<String> titles) {
        this.titles = titles != null ? titles : new ArrayList<>();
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
        UniverPagerTitleView titleView = new UniverPagerTitleView(context);
        // index must lie within 0..getCount()-1, because titles.get throws otherwise.
        titleView.setText(titles.get(index));

        // Each view's click handler keeps the index it was created for. Taps are dropped while no
        // listener is set.
        titleView.setOnClickListener(v -> {
            handleTabClick(index, v);
        });
        return titleView;
    }

    private void handleTabClick(int index, View view) {
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(index);
        }
    }

    private float dipToPx(Context context, int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }


    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }
}

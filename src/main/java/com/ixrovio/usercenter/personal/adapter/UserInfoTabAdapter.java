/*
 * Feeds a tab strip to a MagicIndicator CommonNavigator. getCount reports the number of titles,
 * and getTitleView builds one scaling title view per position whose click forwards that position
 * to clickListener. getIndicator supplies a new rebound indicator on each call. Both titles and
 * clickListener are public fields set by the caller, and titles must be filled before the
 * navigator asks for them.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.content.Context;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.personal.widget.UserInfoReboundPagerIndicator;
import com.ixrovio.usercenter.personal.widget.UserInfoSimpleScalePagerTitleView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Description: 主页tab页指示器
 */
public class UserInfoTabAdapter extends CommonNavigatorAdapter {

    /**
     * Must be non-null before getCount or getTitleView runs; a null list makes getCount throw
     * NullPointerException. Titles appear in list order, one tab each.
     */
    public ArrayList<String> titles;
    /**
     * Optional; when it is null, tab clicks are ignored.
     */
    public OnTabClickListener clickListener;

    @Override
    public int getCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8565, 0);
        if (result.isSupported)
            return ((Integer) result.result).intValue();

        AppMethodBeat.i(70548);
        int size = this.titles.size();
        AppMethodBeat.o(70548);
        return size;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 8565, 2);
        if (result.isSupported)
            return (IPagerIndicator) result.result;

        AppMethodBeat.i(70550);
        UserInfoReboundPagerIndicator indicator = new UserInfoReboundPagerIndicator(context);
        AppMethodBeat.o(70550);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, new Integer(position)}, this, false, 8565, 1);
        if (result.isSupported)
            return (IPagerTitleView) result.result;

        AppMethodBeat.i(70549);
        UserInfoSimpleScalePagerTitleView titleView = new UserInfoSimpleScalePagerTitleView(context);
        // position comes from the navigator and must be below titles.size(), the value getCount
        // reports.
        titleView.setText(titles.get(position));

        // The listener captures position, so each tab reports its own index; for example, the
        // third title reports 2.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8564, 0).isSupported)
                    return;

                AppMethodBeat.i(70542);
                if (clickListener != null) {
                    clickListener.onTabClick(position);
                }
                AppMethodBeat.o(70542);
            }
        });
        AppMethodBeat.o(70549);
        return titleView;
    }

    /**
     * Callback for tab taps; position is the zero-based index into titles.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}

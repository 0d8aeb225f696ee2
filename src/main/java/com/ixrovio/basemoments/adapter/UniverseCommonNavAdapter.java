/*
 * Supplies tab titles, title views and an indicator to a MagicIndicator CommonNavigator. The
 * titles list sets the tab count, and each title view takes the colors fixed at construction and
 * passes its click, with its index, to the optional OnTabClickListener. The indicator is created
 * only when a project config flag is on. Each method that has a body first defers to
 * PatchDispatcher and returns the dispatcher's result when it reports support.
 */
package com.ixrovio.basemoments.adapter;

import android.content.Context;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.widget.UniverseReboundPagerIndicator;
import com.ixrovio.basemoments.widget.UniverseScalePagerTitleView;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UniverseCommonNavAdapter extends CommonNavigatorAdapter {

    public List<String> titles;
    /**
     * Stays 0 when the single-argument constructor is used; it is passed to every title view
     * created.
     */
    public int normalColor = 0;
    public int selectedColor = 0;
    public OnTabClickListener onTabClickListener;

    public UniverseCommonNavAdapter(List<String> titles) {
        AppMethodBeat.i(12634);
        setTitles(titles);
        AppMethodBeat.o(12634);
    }

    public UniverseCommonNavAdapter(List<String> titles, int normalColor, int selectedColor) {
        AppMethodBeat.i(12636);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        setTitles(titles);
        AppMethodBeat.o(12636);
    }

    public final void setTitles(List<String> titles) {
        if (PatchDispatcher.dispatch(new Object[]{titles}, this, false, 10013, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12638);
        // Null becomes a new empty list so getCount and getTitleView never see null; a non-null
        // list is kept by reference, so later changes to it change the tabs.
        this.titles = titles == null ? new ArrayList<>() : titles;
        AppMethodBeat.o(12638);
    }

    @Override
    public int getCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10013, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(12641);
        int size = this.titles.size();
        AppMethodBeat.o(12641);
        return size;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, new Integer(index)}, this, false, 10013, 2);
        if (result.isSupported) {
            return (IPagerTitleView) result.result;
        }
        AppMethodBeat.i(12642);
        // Builds a new view on every call; index must be in 0..getCount()-1 because titles.get is
        // called with it.
        UniverseScalePagerTitleView scalePagerTitleView = new UniverseScalePagerTitleView(context, normalColor, selectedColor);
        scalePagerTitleView.setText(titles.get(index));
        // The lambda captures index, so each tab reports its own position when clicked.
        scalePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
        AppMethodBeat.o(12642);
        return scalePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 10013, 3);
        if (result.isSupported) {
            return (IPagerIndicator) result.result;
        }
        AppMethodBeat.i(12645);
        UniverseReboundPagerIndicator indicator = null;
        // When the flag is false the method returns null, so no indicator view is supplied.
        if (ProjectConfigServiceImpl.INSTANCE.getBooleanSetting20(true)) {
            indicator = new UniverseReboundPagerIndicator(context);
        }
        AppMethodBeat.o(12645);
        return indicator;
    }

    private void onTabClick(int index, View v) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), v}, this, false, 10013, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(12648);
        OnTabClickListener listener = this.onTabClickListener;
        // Clicks that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onTabClick(index);
        }
        AppMethodBeat.o(12648);
    }

    /**
     * The listener is read at click time, not when views are built, so it can be set or replaced
     * at any point.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    // 点击回调
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}

package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: add the items, set the colours, then initialise() builds one SvgaBottomNavigationTab
 * per item in a row of equal widths.
 */
public class BottomNavigationBar extends FrameLayout {

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<BottomNavigationTab> tabs = new ArrayList<>();
    private final LinearLayout container;
    private int mode;
    private int firstSelectedPosition;
    private int activeColorRes;
    private int inactiveColorRes;
    private int selectedPosition = -1;
    private OnTabSelectedListener listener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The tab mode; the tabs are SVGA tabs in every mode.
     */
    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Removes every item and tab.
     */
    public void clearAll() {
        items.clear();
        tabs.clear();
        container.removeAllViews();
        selectedPosition = -1;
    }

    /**
     * Adds an item; it shows after initialise().
     */
    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    /**
     * The tab that initialise() selects.
     */
    public BottomNavigationBar setFirstSelectedPosition(int position) {
        firstSelectedPosition = position;
        return this;
    }

    /**
     * The selected colour, a colour resource.
     */
    public BottomNavigationBar setActiveColor(int colorRes) {
        activeColorRes = colorRes;
        return this;
    }

    /**
     * The unselected colour, a colour resource.
     */
    public BottomNavigationBar setInactiveColor(int colorRes) {
        inactiveColorRes = colorRes;
        return this;
    }

    /**
     * Builds the tabs and selects the first selected position without calling the listener.
     */
    public void initialise() {
        tabs.clear();
        container.removeAllViews();
        selectedPosition = -1;
        SVGAParser parser = new SVGAParser(getContext());
        for (int index = 0; index < items.size(); index++) {
            BottomNavigationItem item = items.get(index);
            BottomNavigationTab tab = new SvgaBottomNavigationTab(getContext());
            tab.setPosition(index);
            tab.setSvgaParser(parser);
            tab.setCompactSvgaAssets(item.svgaAssets);
            tab.setCompactReplaceSvgaAssets(item.replaceSvgaAssets);
            tab.setReplaceLabel(item.replaceLabel);
            if (activeColorRes != 0) {
                tab.setActiveColor(ContextCompat.getColor(getContext(), activeColorRes));
            }
            if (inactiveColorRes != 0) {
                tab.setInactiveColor(ContextCompat.getColor(getContext(), inactiveColorRes));
            }
            tab.setLabel(item.label);
            final int position = index;
            tab.setOnClickListener(v -> selectTab(position, true));
            tabs.add(tab);
            container.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        for (BottomNavigationTab tab : tabs) {
            tab.deselect(false, 0);
        }
        if (firstSelectedPosition >= 0 && firstSelectedPosition < tabs.size()) {
            selectTab(firstSelectedPosition, false);
        }
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab at position; callListener tells the listener.
     */
    public void selectTab(int position, boolean callListener) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (callListener && listener != null && listener.interceptTabSelected(position)) {
            return;
        }
        int old = selectedPosition;
        if (old == position) {
            Runnable reselect = items.get(position).reselectListener;
            if (callListener && reselect != null) {
                reselect.run();
            }
            if (callListener && listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        selectedPosition = position;
        if (old >= 0) {
            tabs.get(old).deselect(true, 0);
        }
        tabs.get(position).select(true, 0);
        if (callListener && listener != null) {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(position);
        }
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public interface OnTabSelectedListener {
        /**
         * The tab at position was selected.
         */
        void onTabSelected(int position);

        /**
         * The tab at position was unselected.
         */
        void onTabUnselected(int position);

        /**
         * The selected tab at position was tapped again.
         */
        void onTabReselected(int position);

        /**
         * True keeps the tab at position from being selected.
         */
        boolean interceptTabSelected(int position);
    }
}

/*
 * Gives Doric scripts a tab strip stacked above a swipeable pager, where each tab title is paired
 * with a page built from a child view model. build() creates the views once. Later blend(JSObject)
 * calls apply style keys through blend(LinearLayout, key, value), and when the "items" array
 * changes they rebuild the titles and the page-node map. TabPagerAdapter reads itemBeans and
 * pageViewNodes directly, so both must be updated before the pager is notified. Page changes from
 * swipes, tab clicks, selectPage or the selectedPage prop are reported back to the script through
 * the onPageSelected callback. Most methods first ask PatchDispatcher and return at once when it
 * reports isSupported, using its result where the method returns a value.
 */
package com.velvatra.doric_lux;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.component.tab.CommonNavigatorAdapter;
import com.velvatra.lux.component.tab.LuxNavigatorAdapter;
import com.velvatra.lux.component.tab.LuxTabLayout;
import com.velvatra.lux.component.tab.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "LuxTabLayout")
public class DoricLuxTabLayoutNode extends SuperNode implements ViewPager.OnPageChangeListener {

    /**
     * Both views stay null until build() runs createLayout, so blend and selectPage calls must
     * come after build.
     */
    private LuxTabLayout luxTabLayout;
    private ViewPager viewPager;
    /**
     * Callback id set by the onPageSelected prop; while it is null or empty, page changes are not
     * reported to the script.
     */
    private String onPageSelectedFuncId;

    /**
     * One entry per tab in display order. blend(JSObject) replaces this list as a whole rather
     * than editing it, and TabPagerAdapter reads it for the page count and page lookup.
     */
    private List<ItemBean> itemBeans = new ArrayList<>();
    /**
     * Tab titles in the same order as itemBeans; this list object is handed to
     * LuxNavigatorAdapter, so it is cleared and refilled rather than reassigned.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Child page nodes keyed by each item's page id; configurePageItems keeps the key set equal to
     * the pages listed in itemBeans.
     */
    private Map<String, ViewNode> pageViewNodes = new HashMap<>();


    public DoricLuxTabLayoutNode(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(6166);
        AppMethodBeat.o(6166);
    }

    /**
     * Reconciles pageViewNodes with itemBeans. A node whose page id is still listed is reused as
     * is, a new id gets a node created from getSubModel(page), and ids no longer listed are
     * dropped. For example, going from pages [p1, p2] to [p2, p3] keeps the p2 node, builds p3 and
     * discards p1. Filling a fresh map and then swapping its contents in stops removed ids from
     * lingering.
     */
    private void configurePageItems() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15636, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6182);
        Map<String, ViewNode> newPageNodes = new HashMap<>();
        for (ItemBean itemBean : itemBeans) {
            ViewNode viewNode = pageViewNodes.get(itemBean.page);
            if (viewNode == null) {
                // The sub-model for this page id supplies the type, which picks the ViewNode
                // class, and the props that seed the new node.
                JSObject jsObject = getSubModel(itemBean.page);
                String viewName = jsObject.getProperty("type").asString().value();
                viewNode = ViewNode.create(getDoricContext(), viewName);
                viewNode.setId(itemBean.page);
                // The node gets its id and this parent before its props are blended.
                viewNode.init(this);
                viewNode.blend(jsObject.getProperty("props").asObject());
            }
            newPageNodes.put(itemBean.page, viewNode);
        }
        pageViewNodes.clear();
        pageViewNodes.putAll(newPageNodes);
        // The adapter reports POSITION_NONE for every item, so this notify makes the pager drop
        // its pages and rebuild them from the updated map.
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(6182);
    }

    @Override
    public void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(6195);
        // The view built by this node is the LinearLayout from createLayout, so the cast holds and
        // every key goes to the LinearLayout overload.
        blend((LinearLayout) view, key, value);
        AppMethodBeat.o(6195);
    }

    @Override
    public void blendSubNode(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15636, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6177);
        // Only an existing page node is updated; an id missing from pageViewNodes is ignored, and
        // no node is created for it.
        String child = jsObject.getProperty("id").asString().value();
        ViewNode childNode = getSubNodeById(child);
        if (childNode != null) {
            childNode.blend(jsObject.getProperty("props").asObject());
        }
        AppMethodBeat.o(6177);
    }

    @Override
    public View build() {
        AppMethodBeat.i(6199);

        // createLayout also stores the tab strip and pager in their fields, which the blend
        // methods rely on.
        View doricShaderView = createLayout();

        AppMethodBeat.o(6199);
        return doricShaderView;
    }

    @DoricMethod
    public int getSelectedPage() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15636, 8);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(6192);
        // The pager index is also the position of the tab in itemBeans.
        int page = viewPager.getCurrentItem();
        AppMethodBeat.o(6192);

        return page;
    }

    @Override
    public ViewNode getSubNodeById(String id) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{id}, this, false, 15636, 0);
        if (result.isSupported) {
            return (ViewNode) result.result;
        }
        AppMethodBeat.i(6169);
        // Only page nodes are found here; the tab strip and pager are not Doric child nodes.
        ViewNode viewNode = pageViewNodes.get(id);
        AppMethodBeat.o(6169);
        return viewNode;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 15636, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6185);
        // Runs for swipes, tab clicks and programmatic setCurrentItem calls alike, and passes the
        // zero-based position to the script callback.
        if (!TextUtils.isEmpty(onPageSelectedFuncId)) {
            callJSResponse(onPageSelectedFuncId, position);
        }
        AppMethodBeat.o(6185);
    }

    @DoricMethod
    public void selectPage(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15636, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(6189);
        // Both page and smooth must be present; smooth true animates the move, and false jumps
        // straight to the page.
        int page = jsObject.getProperty("page").asNumber().toInt();
        boolean smooth = jsObject.getProperty("smooth").asBoolean().value();
        viewPager.setCurrentItem(page, smooth);
        AppMethodBeat.o(6189);
    }

    /**
     * Handles the tab-specific props and forwards every other key to SuperNode. A numeric prop
     * that arrives with a non-number value, or a font style that is not a string, is ignored
     * without error.
     */
    public void blend(LinearLayout view, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, value}, this, false, 15636, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6175);
        switch (key) {
            case "onPageSelected":
                onPageSelectedFuncId = value.asString().toString();
                break;
            case "selectedPage":
                if (value.isNumber()) {
                    // Unlike selectPage, this uses the one-argument setCurrentItem, so animation
                    // is left to the pager's default.
                    viewPager.setCurrentItem(value.asNumber().toInt());
                }
                break;
            case "tabMode":
                if (value.isNumber()) {
                    luxTabLayout.setTabMode(value.asNumber().toInt());
                }
                break;
            case "tabSpace":
                if (value.isNumber()) {
                    // Sizes and spacings arrive from the script in dp and are converted to pixels;
                    // colors are passed through unchanged as integers.
                    luxTabLayout.getParams().setTabSpacing(DoricUtils.dp2px(value.asNumber().toFloat())).apply();
                }
                break;
            case "indicatorColor":
                if (value.isNumber()) {
                    luxTabLayout.getParams().setIndicatorColor(value.asNumber().toInt()).apply();
                }
                break;
            case "indicatorBottomSpace":
                if (value.isNumber()) {
                    luxTabLayout.getParams().setIndicatorOffset(DoricUtils.dp2px(value.asNumber().toInt())).apply();
                }
                break;
            case "titleSize":
                if (value.isNumber()) {
                    luxTabLayout.getParams().setTitleSize(DoricUtils.dp2px(value.asNumber().toInt())).apply();
                }
                break;
            case "selectedTitleSize":
                if (value.isNumber()) {
                    luxTabLayout.getParams().setSelectedTitleSize(DoricUtils.dp2px(value.asNumber().toInt())).apply();
                }
                break;
            case "titleColorNormal":
                if (value.isNumber()) {
                    luxTabLayout.getParams().setNormalColor(value.asNumber().toInt()).apply();
                }
                break;
            case "titleColorSelected":
                if (value.isNumber()) {
                    luxTabLayout.getParams().setSelectedColor(value.asNumber().toInt()).apply();
                }
                break;
            case "selectedTitleFontStyle":
                if (value.isString()) {
                    // Only the exact string "bold" turns bold on; any other string, such as
                    // "normal", turns it off.
                    boolean selectedTitleFontStyle = "bold".equals(value.asString().value());
                    luxTabLayout.getParams().setSelectedBold(selectedTitleFontStyle).apply();
                }
                break;
            default:
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(6175);
    }

    /**
     * Stacks the tab strip above the pager and wires both adapters plus the page listener.
     */
    public LinearLayout createLayout() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15636, 1);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        AppMethodBeat.i(6172);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        luxTabLayout = new LuxTabLayout(getContext());
        luxTabLayout.setTabMode(0);
        // The tab strip has a fixed height of 44dp.
        LinearLayout.LayoutParams navigatorLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DoricUtils.dp2px(44f));
        linearLayout.addView(luxTabLayout, navigatorLayoutParams);

        viewPager = new ViewPager(getContext());
        // Zero height with weight 1 lets the pager take all the height left below the tab strip.
        LinearLayout.LayoutParams pagerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        linearLayout.addView(viewPager, pagerLayoutParams);

        // The adapter holds the titles list, so refilling titles and notifying this adapter
        // updates the tab labels.
        CommonNavigatorAdapter navigatorAdapter = new LuxNavigatorAdapter(titles);
        // Selecting a tab moves the pager to that page
        navigatorAdapter.addOnTabClickListener(index -> viewPager.setCurrentItem(index));
        luxTabLayout.setAdapter(navigatorAdapter);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // This node listens for page changes so onPageSelected can call back to the script.
        viewPager.addOnPageChangeListener(this);

        ViewPagerHelper.bind(luxTabLayout, viewPager);

        AppMethodBeat.o(6172);
        return linearLayout;
    }

    @Override
    public void blend(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15636, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6180);
        // Ordinary props are applied first through super.blend, before the items array is
        // examined.
        super.blend(jsObject);

        String itemsKey = "items";
        JSValue jSValue = jsObject.getProperty(itemsKey);
        // A missing or non-array items value leaves the current tabs and pages untouched.
        if (jSValue.isArray()) {
            List<ItemBean> newBeansList = new ArrayList<>();
            for (int i = 0; i < jSValue.asArray().size(); i++) {
                newBeansList.add(new ItemBean(jSValue.asArray().get(i)));
            }
            // List equality uses ItemBean.equals, so resending identical title and page pairs in
            // the same order skips the rebuild. Any reorder, rename or change in count triggers
            // it.
            if (!itemBeans.equals(newBeansList)) {
                itemBeans = newBeansList;
                titles.clear();
                for (ItemBean itemBean : itemBeans) {
                    titles.add(itemBean.title);
                }
                // The tab strip is notified first; configurePageItems then rebuilds the page nodes
                // and notifies the pager.
                luxTabLayout.getAdapter().notifyDataSetChanged();
                configurePageItems();
            }
        }

        AppMethodBeat.o(6180);
    }

    /**
     * Title and page id for one tab, read from a script object.
     */
    public static class ItemBean {
        public String title;
        public String page;

        public ItemBean(JSValue value) {
            AppMethodBeat.i(6150);
            // A non-object entry leaves both title and page null.
            if (value.isObject()) {
                title = value.asObject().getProperty("title").asString().value();
                page = value.asObject().getProperty("page").asString().value();
            }
            AppMethodBeat.o(6150);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, this, false, 15634, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(6152);
            if (obj instanceof ItemBean) {
                ItemBean other = (ItemBean) obj;
                // TextUtils.equals treats two nulls as equal, so two beans built from non-object
                // values compare equal.
                boolean equals = TextUtils.equals(other.page, page) &&
                        TextUtils.equals(other.title, title);
                AppMethodBeat.o(6152);
                return equals;
            }
            boolean equal = super.equals(obj);
            AppMethodBeat.o(6152);
            return equal;
        }
    }

    /**
     * Serves page views straight from itemBeans and pageViewNodes, so after a notify it reflects
     * the latest configurePageItems result.
     */
    public class TabPagerAdapter extends PagerAdapter {
        private TabPagerAdapter() {
        }

        @Override
        public int getCount() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15635, 0);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            AppMethodBeat.i(6156);
            int itemCount = itemBeans.size();
            AppMethodBeat.o(6156);
            return itemCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every item as gone forces a full rebuild on each notify, because the node
            // behind a position may have changed.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{container, new Integer(position)}, this, false, 15635, 1);
            if (result.isSupported) {
                return result.result;
            }
            AppMethodBeat.i(6160);
            ItemBean itemBean = itemBeans.get(position);
            ViewNode viewNode = pageViewNodes.get(itemBean.page);
            // When no node is mapped for the page, a bare View is returned as a placeholder.
            if (viewNode == null) {
                View view = new View(getContext());
                AppMethodBeat.o(6160);
                return view;
            }
            // The node's own view is attached here, and the same view is the key checked by
            // isViewFromObject and removed in destroyItem.
            container.addView(viewNode.getNodeView());
            View view = viewNode.getNodeView();
            AppMethodBeat.o(6160);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (PatchDispatcher.dispatch(new Object[]{container, new Integer(position), object}, this, false, 15635, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(6162);
            // Keys returned by instantiateItem are Views, so the cast holds.
            container.removeView((View) object);
            AppMethodBeat.o(6162);
        }
    }
}

/*
 * Builds a custom title bar on top of the AppCompat Toolbar. The constructor inflates a fixed
 * layout into the bar and caches its title, button-container, divider and content views, and the
 * other methods configure those views. Up to two left and two right ToolbarItem objects are each
 * bound to a new ToolbarTab in the matching container. The immersion, immersive-flag and
 * default-font setters push their state to every stored item. Title text and color set before the
 * views exist are kept in fields and applied by initView. Most methods first ask PatchDispatcher
 * and return its result when it reports support, and wrap their own body in paired
 * AppMethodBeat.i/o calls.
 */
package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.util.ArrayList;

/**
 * Toolbar 标题栏
 *
 * @see ToolbarItem 设置左右按钮
 * @see ToolbarTab 左右按钮容器
 */
public class LuxToolbar extends Toolbar {
    /**
     * Parent ConstraintLayout from the inflated layout; the custom center and custom title
     * containers are added to it lazily.
     */
    public ConstraintLayout contentLayout;
    /**
     * Null until ensureCustomCenterView runs, which inflateCustomCenterView and
     * setCustomCenterViewVisible trigger on demand.
     */
    public LinearLayout customCenterContainer;
    public FrameLayout customTitleContainer;
    public TextView titleView;
    /**
     * Computed once in initView from the screen width; it caps both the title text and the custom
     * center container.
     */
    public int titleMaxWidth;
    public LinearLayout leftButtonContainer;
    public View divider;
    public LinearLayout rightButtonContainer;
    /**
     * Left items in the order they were added, at most two; the right lists hold the newest item
     * first, and rightTabs stays parallel to rightItems.
     */
    public ArrayList<ToolbarItem> leftItems;
    public ArrayList<ToolbarItem> rightItems;
    public ArrayList<ToolbarTab> leftTabs;
    public ArrayList<ToolbarTab> rightTabs;
    public boolean immersive;
    public String defaultTitle;
    public int titleTextColor;
    /**
     * Has no initializer, so a true value written while the superclass constructor is still
     * running survives into this class's constructor, which then keeps the buffered color instead
     * of resetting it.
     */
    private boolean titleTextColorRequested;
    /**
     * Holds a title passed to setTitle(CharSequence) while titleView is still null; initView
     * applies it if it is non-empty.
     */
    public CharSequence pendingTitle;
    /**
     * Only the values 0 and 1 trigger recoloring in setImmersionType; while it is 1, add*Item also
     * gives each new item the dark color.
     */
    public int immersionType;
    /**
     * Given to items that have neither a font path nor a font res; zero means unset.
     * setDefaultTitle and setDefaultTitleRes each clear the other, so at most one of the two
     * defaults is active.
     */
    public @FontRes
    int defaultTitleRes;
    /**
     * Color resources used by setImmersionType: the light one for type 0, the dark one for type 1
     * and for items added while the type is 1.
     */
    public static final int lightTextColorRes = R.color.lux_c2;
    public static final int darkTextColorRes = R.color.lux_c12;

    public LuxToolbar(Context context) {
        this(context, null);
    }

    public LuxToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(66163);
        immersionType = 0;
        leftItems = new ArrayList<ToolbarItem>();
        rightItems = new ArrayList<ToolbarItem>();
        leftTabs = new ArrayList<ToolbarTab>();
        rightTabs = new ArrayList<ToolbarTab>();
        // -2000 marks that no title color was requested before the views exist
        if (!titleTextColorRequested) {
            titleTextColor = -2000;
        }
        // Runs last, so it can apply any title or title color that the overridden setters buffered
        // while the superclass constructor ran.
        initView(context);
        AppMethodBeat.o(66163);
    }

    /**
     * Screen width minus twice dp2px(96); for example, a screen 1080 px wide with dp2px returning
     * 288 gives 1080 - 576 = 504 px.
     */
    private int getTitleMaxWidth() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16543, 24);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(66863);
        int padding = LuxScreenUtil.dp2px(96.0f);
        int width = LuxScreenUtil.getScreenWidth(getContext()) - (padding * 2);
        AppMethodBeat.o(66863);
        return width;
    }

    public LuxToolbar addLeftItem(ToolbarItem item) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{item}, this, false, 16543, 15);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66187);
        // A third left item is dropped silently: it is not stored or bound, and the builder is
        // still returned.
        if (leftItems.size() >= 2) {
            AppMethodBeat.o(66187);
            return this;
        }
        leftItems.add(item);
        ToolbarTab tab = new ToolbarTab(getContext());
        // A new item takes the current immersive flag; under type 1 it is forced to the dark
        // color, while under type 0 it keeps its own color.
        item.setImmersive(immersive);
        if (immersionType == 1) {
            item.setColor(getResources().getColor(darkTextColorRes));
        }
        // Only an item with neither a font path nor a font res gets the default, and the res is
        // tried before the path.
        if (TextUtils.isEmpty(item.fontPath) && item.fontRes == 0) {
            if (defaultTitleRes != 0) {
                item.setFontRes(defaultTitleRes);
            } else if (!TextUtils.isEmpty(defaultTitle)) {
                item.setFontPath(defaultTitle);
            }
        }
        // The index is taken after the add, so it is 0 for the first item and 1 for the second;
        // the tab is appended, so left items appear in the order they were added.
        item.bindTab(leftItems.size() - 1, tab, true);
        leftButtonContainer.addView(tab);
        leftTabs.add(tab);
        AppMethodBeat.o(66187);
        return this;
    }

    /**
     * 左侧返回键：点击时交给所在 Activity 的 onBackPressed
     */
    public LuxToolbar showBackIcon(boolean show) {
        // Acts only for an Activity context. Passing false or any other context does nothing and
        // never removes an existing back item. The back item takes one of the two left slots.
        if (show && getContext() instanceof android.app.Activity) {
            addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(v -> ((android.app.Activity) getContext()).onBackPressed()));
        }
        return this;
    }

    public LuxToolbar addRightItem(ToolbarItem item) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{item}, this, false, 16543, 16);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66847);
        // The same two-item cap as on the left.
        if (rightItems.size() >= 2) {
            AppMethodBeat.o(66847);
            return this;
        }
        // Inserting at 0 keeps rightItems, rightTabs and the container's children in the same
        // newest-first order.
        rightItems.add(0, item);
        rightButtonContainer.setVisibility(View.VISIBLE);
        ToolbarTab tab = new ToolbarTab(getContext());
        item.setImmersive(immersive);
        if (immersionType == 1) {
            item.setColor(getResources().getColor(darkTextColorRes));
        }
        if (TextUtils.isEmpty(item.fontPath) && item.fontRes == 0) {
            if (defaultTitleRes != 0) {
                item.setFontRes(defaultTitleRes);
            } else if (!TextUtils.isEmpty(defaultTitle)) {
                item.setFontPath(defaultTitle);
            }
        }
        // The index is computed after the insert, so the first right item added is bound with 0
        // and the second with 1. The index therefore follows the order of adding, even though the
        // list is newest-first.
        item.bindTab(rightItems.size() - 1, tab, false);
        // Position 0 places the newer tab at the start of the right container.
        rightButtonContainer.addView(tab, 0);
        rightTabs.add(0, tab);
        AppMethodBeat.o(66847);
        return this;
    }

    /**
     * Maps an index in the order of adding onto the newest-first list. For example, after adding A
     * and then B the list is [B, A]: index 0 gives A and index 1 gives B. With only [A], index 0
     * gives A and index 1 gives null.
     */
    @Nullable
    public ToolbarItem getRightItem(int index) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 16543, 27);
        if (dispatch.isSupported) {
            return (ToolbarItem) dispatch.result;
        }
        AppMethodBeat.i(66866);
        if (this.rightItems == null || this.rightItems.size() == 0) {
            AppMethodBeat.o(66866);
            return null;
        } else if (index > this.rightItems.size() - 1) {
            AppMethodBeat.o(66866);
            return null;
        } else if (index == 1) {
            ToolbarItem toolbarItem = this.rightItems.get(0);
            AppMethodBeat.o(66866);
            return toolbarItem;
        } else if (this.rightItems.size() > 1) {
            ToolbarItem toolbarItem = this.rightItems.get(1);
            AppMethodBeat.o(66866);
            return toolbarItem;
        } else {
            ToolbarItem toolbarItem = this.rightItems.get(0);
            AppMethodBeat.o(66866);
            return toolbarItem;
        }
    }

    /**
     * Pads the bar down by the status bar height only when LuxScreenUtil reports a translucent
     * status bar; otherwise the padding is left untouched.
     */
    public final LuxToolbar applyStatusBarPadding() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16543, 1);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66167);
        if (LuxScreenUtil.isTranslucentStatus(this)) {
            // Replaces all four paddings, so any left, right or bottom padding set earlier becomes
            // zero.
            setPadding(0, LuxStatusBarHelper.getStatusBarHeight(getContext()), 0, 0);
        }
        AppMethodBeat.o(66167);
        return this;
    }

    /**
     * Idempotent. The container is constrained to the parent on all four sides, so it is centered
     * over the whole bar and can overlap the button areas. It reads titleMaxWidth, so it relies on
     * initView having run.
     */
    public final void ensureCustomCenterView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16543, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(66862);
        if (this.customCenterContainer == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // With MATCH_CONSTRAINT the width fills the available space up to this cap, which
            // keeps the center content as narrow as the title.
            layoutParams.matchConstraintMaxWidth = this.titleMaxWidth;
            this.customCenterContainer = new LinearLayout(getContext());
            this.customCenterContainer.setOrientation(LinearLayout.VERTICAL);
            this.customCenterContainer.setGravity(Gravity.CENTER);
            this.customCenterContainer.setLayoutParams(layoutParams);
            this.contentLayout.addView(this.customCenterContainer);
        }
        AppMethodBeat.o(66862);
    }

    /**
     * Idempotent. Unlike the center container, this one spans only the space between the left and
     * right button containers, matched by their ids.
     */
    public final void ensureCustomTitleView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16543, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(66860);
        if (this.customTitleContainer == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.startToEnd = R.id.leftButtons;
            layoutParams.endToStart = R.id.rightButtons;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            this.customTitleContainer = new FrameLayout(getContext());
            this.customTitleContainer.setLayoutParams(layoutParams);
            this.contentLayout.addView(this.customTitleContainer);
        }
        AppMethodBeat.o(66860);
    }

    public final void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 16543, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(66165);
        // Attaches the layout to this toolbar, so every findViewById call that follows depends on
        // it.
        inflate(context, R.layout.lux_toolbar_layout, this);
        this.titleView = (TextView) findViewById(R.id.toolbarTitle);
        this.rightButtonContainer = (LinearLayout) findViewById(R.id.rightButtons);
        this.leftButtonContainer = (LinearLayout) findViewById(R.id.leftButtons);
        this.divider = findViewById(R.id.toolbar_line);
        this.contentLayout = (ConstraintLayout) findViewById(R.id.toolbarContent);
        // Zero elevation, so the bar casts no elevation shadow; the line under the bar is the
        // divider view instead.
        ViewCompat.setElevation(this, 0.0f);
        this.titleMaxWidth = getTitleMaxWidth();
        this.titleView.setMaxWidth(this.titleMaxWidth);
        if (!TextUtils.isEmpty(this.pendingTitle)) {
            this.titleView.setText(this.pendingTitle);
        }
        if (this.titleTextColor != -2000) {
            this.titleView.setTextColor(this.titleTextColor);
        }
        applyStatusBarPadding();
        // White is applied only when no background exists yet, for example when none was set from
        // XML or a style.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        AppMethodBeat.o(66165);
    }

    /**
     * Sets every padding to zero, which undoes applyStatusBarPadding.
     */
    public LuxToolbar clearPadding() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16543, 2);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66168);
        setPadding(0, 0, 0, 0);
        AppMethodBeat.o(66168);
        return this;
    }

    /**
     * Each call adds one more child to the vertical, centered container and returns it so the
     * caller can fill it.
     */
    public View inflateCustomCenterView(@LayoutRes int layoutRes) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(layoutRes)}, this, false, 16543, 19);
        if (dispatch.isSupported) {
            return (View) dispatch.result;
        }
        AppMethodBeat.i(66853);
        if (this.customCenterContainer == null) {
            ensureCustomCenterView();
        }
        // The container is passed so the inflated root gets LinearLayout params, while
        // attachToRoot is false so the view is returned and added explicitly on the next line.
        View inflate = LayoutInflater.from(getContext()).inflate(layoutRes, this.customCenterContainer, false);
        this.customCenterContainer.addView(inflate);
        AppMethodBeat.o(66853);
        return inflate;
    }

    /**
     * Stores a font res as the default and gives it to every existing item that has no font of its
     * own.
     */
    public LuxToolbar setDefaultTitleRes(@FontRes int titleRes) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(titleRes)}, this, false, 16543, 6);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66175);
        // Clearing the path makes add*Item and the loops below fall back to the res only.
        defaultTitle = "";
        defaultTitleRes = titleRes;
        if (!leftItems.isEmpty()) {
            for (ToolbarItem item : leftItems) {
                if (TextUtils.isEmpty(item.fontPath) && item.fontRes == 0) {
                    item.setFontRes(defaultTitleRes);
                }
            }
        }
        if (!rightItems.isEmpty()) {
            for (ToolbarItem item : rightItems) {
                if (TextUtils.isEmpty(item.fontPath) && item.fontRes == 0) {
                    item.setFontRes(defaultTitleRes);
                }
            }
        }
        AppMethodBeat.o(66175);
        return this;
    }

    /**
     * The counterpart of setDefaultTitleRes: it stores the string as the default font path, resets
     * the res to zero and applies the path to every item without a font.
     */
    public LuxToolbar setDefaultTitle(String title) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{title}, this, false, 16543, 5);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66173);
        defaultTitle = title;
        defaultTitleRes = 0;
        if (!leftItems.isEmpty()) {
            for (ToolbarItem item : leftItems) {
                if (TextUtils.isEmpty(item.fontPath) && item.fontRes == 0) {
                    item.setFontPath(defaultTitle);
                }
            }
        }
        if (!rightItems.isEmpty()) {
            for (ToolbarItem item : rightItems) {
                if (TextUtils.isEmpty(item.fontPath) && item.fontRes == 0) {
                    item.setFontPath(defaultTitle);
                }
            }
        }
        AppMethodBeat.o(66173);
        return this;
    }

    public LuxToolbar setTitleText(String title) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{title}, this, false, 16543, 10);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66180);
        // No null check: titleView is non-null from the end of initView onward.
        this.titleView.setText(title);
        AppMethodBeat.o(66180);
        return this;
    }

    public LuxToolbar setTitleBold(boolean isBold) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Boolean(isBold)}, this, false, 16543, 13);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66184);
        // Uses the paint's fake-bold flag, so the typeface itself stays unchanged.
        this.titleView.getPaint().setFakeBoldText(isBold);
        AppMethodBeat.o(66184);
        return this;
    }

    public LuxToolbar setTitleColor(@ColorInt int color) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16543, 12);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66182);
        this.titleView.setTextColor(color);
        AppMethodBeat.o(66182);
        return this;
    }

    /**
     * Shows or hides the line under the bar.
     */
    public LuxToolbar setShowShadow(boolean show) {
        this.divider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Changes only the immersive flag on the bar and its items; colors and background are left to
     * setImmersionType.
     */
    public LuxToolbar setImmersive(boolean isImmersive) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Boolean(isImmersive)}, this, false, 16543, 4);
        if (dispatch.isSupported) {
            return (LuxToolbar) dispatch.result;
        }
        AppMethodBeat.i(66172);
        this.immersive = isImmersive;
        if (!leftItems.isEmpty()) {
            for (ToolbarItem item : leftItems) {
                item.setImmersive(immersive);
            }
        }
        if (!rightItems.isEmpty()) {
            for (ToolbarItem item : rightItems) {
                item.setImmersive(immersive);
            }
        }
        AppMethodBeat.o(66172);
        return this;
    }

    /**
     * Both custom-view getters return null until the matching container has been created.
     */
    public LinearLayout getCustomCenterView() {
        return this.customCenterContainer;
    }

    public FrameLayout getCustomTitleView() {
        return this.customTitleContainer;
    }

    @Override
    public CharSequence getTitle() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16543, 9);
        if (dispatch.isSupported) {
            return (CharSequence) dispatch.result;
        }
        AppMethodBeat.i(66178);
        // Returns an empty string while titleView is still null, such as during superclass
        // construction.
        CharSequence charSequence = this.titleView == null ? "" : this.titleView.getText();
        AppMethodBeat.o(66178);
        return charSequence;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Action bar height plus status bar height, whether or not applyStatusBarPadding actually
     * added the status bar padding.
     */
    public int getToolbarHeight() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16543, 25);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(66864);
        int height = LuxScreenUtil.getActionBarHeight(getContext()) + LuxStatusBarHelper.getStatusBarHeight(getContext());
        AppMethodBeat.o(66864);
        return height;
    }

    /**
     * Creates the center container if needed, so hiding it before any use still adds an empty,
     * gone container.
     */
    public void setCustomCenterViewVisible(boolean visible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 16543, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(66855);
        if (this.customCenterContainer == null) {
            ensureCustomCenterView();
        }
        this.customCenterContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(66855);
    }

    /**
     * Same lazy creation as the center variant, applied to the container between the buttons.
     */
    public void setCustomTitleVisible(boolean visible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 16543, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(66850);
        if (this.customTitleContainer == null) {
            ensureCustomTitleView();
        }
        this.customTitleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(66850);
    }

    /**
     * The type is stored for any value, but only 0 and 1 change the views. Items added later pick
     * up type 1's dark color through add*Item, while type 0 colors only the items present now.
     */
    public void setImmersionType(int type) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(type)}, this, false, 16543, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(66170);
        this.immersionType = type;
        // Type 0: a non-immersive bar on white, with the light color on the title and on every
        // item.
        if (type == 0) {
            this.immersive = false;
            int color = getResources().getColor(lightTextColorRes);
            this.titleView.setTextColor(color);
            if (!this.leftItems.isEmpty()) {
                for (ToolbarItem item : this.leftItems) {
                    item.setColor(color);
                    item.setImmersive(false);
                }
            }
            if (!this.rightItems.isEmpty()) {
                for (ToolbarItem item : this.rightItems) {
                    item.setColor(color);
                    item.setImmersive(false);
                }
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        } else if (type == 1) {
            this.immersive = true;
            int color = getResources().getColor(darkTextColorRes);
            this.titleView.setTextColor(color);
            if (!this.leftItems.isEmpty()) {
                for (ToolbarItem item : this.leftItems) {
                    item.setColor(color);
                    item.setImmersive(true);
                }
            }
            if (!this.rightItems.isEmpty()) {
                for (ToolbarItem item : this.rightItems) {
                    item.setColor(color);
                    item.setImmersive(true);
                }
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        AppMethodBeat.o(66170);
    }

    /**
     * Unlike the CharSequence overload this does not buffer, so it requires titleView to exist
     * already.
     */
    @Override
    public void setTitle(@StringRes int resId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(resId)}, this, false, 16543, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(66176);
        this.titleView.setText(resId);
        AppMethodBeat.o(66176);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchDispatcher.dispatch(new Object[]{title}, this, false, 16543, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(66177);
        // Buffers the title when called before initView; a later call after initView writes
        // straight to the view.
        if (this.titleView == null) {
            this.pendingTitle = title;
        } else {
            this.titleView.setText(title);
        }
        AppMethodBeat.o(66177);
    }

    @Override
    public void setTitleTextColor(int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16543, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(66181);
        // Buffers the color and sets the flag so the constructor does not overwrite the value with
        // its unset marker.
        if (this.titleView == null) {
            this.titleTextColor = color;
            this.titleTextColorRequested = true;
        } else {
            this.titleView.setTextColor(color);
        }
        AppMethodBeat.o(66181);
    }
}
